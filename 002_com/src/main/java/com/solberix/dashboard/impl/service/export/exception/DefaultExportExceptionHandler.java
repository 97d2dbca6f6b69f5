/*
 * A catch-all handler: it supports every exception and only sets status 500, writing no body.
 */
package com.solberix.dashboard.impl.service.export.exception;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Takes any failure and answers with status 500.
 */
public class DefaultExportExceptionHandler implements ExportExceptionHandler {

    @Override
    public boolean support(Exception e) {
        // Because this accepts everything, no handler listed after it in a container is ever
        // reached.
        return true;
    }

    @Override
    public void handle(HttpServletRequest req, HttpServletResponse res, Exception e) {
        res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
}
