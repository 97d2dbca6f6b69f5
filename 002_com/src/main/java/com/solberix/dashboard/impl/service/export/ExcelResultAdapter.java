/*
 * Contract for an export result that is already built and only has to be written to an HTTP
 * response.
 */
package com.solberix.dashboard.impl.service.export;

import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 导出的Excel结果, written to the response as a download
 */
public interface ExcelResultAdapter {

    void export(HttpServletRequest req, HttpServletResponse res) throws Exception;

    /**
     * @return the workbook that export writes
     */
    SXSSFWorkbook getSXSSFWorkbook();
}
