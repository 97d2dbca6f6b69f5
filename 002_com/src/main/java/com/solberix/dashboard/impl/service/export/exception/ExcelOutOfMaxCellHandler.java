/*
 * Recognizes a too-many-cells failure anywhere in an exception's cause chain and answers with its
 * own status code.
 */
package com.solberix.dashboard.impl.service.export.exception;

import com.solberix.common.exception.execute.FineExcelOutOfMaxCellException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An export larger than the allowed number of cells answers with status 456, which the page shows
 * as "too much data to export".
 */
public class ExcelOutOfMaxCellHandler implements ExportExceptionHandler {

    public static final int OUT_OF_MAX_CELL_STATUS = 456;

    @Override
    public boolean support(Exception e) {
        Throwable t = e;
        // Walks the causes, so a wrapped FineExcelOutOfMaxCellException still counts. A cause that
        // points to itself ends the walk.
        while (t != null) {
            if (t instanceof FineExcelOutOfMaxCellException) {
                return true;
            }
            t = t.getCause() == t ? null : t.getCause();
        }
        return false;
    }

    @Override
    public void handle(HttpServletRequest req, HttpServletResponse res, Exception e) {
        res.setStatus(OUT_OF_MAX_CELL_STATUS);
    }
}
