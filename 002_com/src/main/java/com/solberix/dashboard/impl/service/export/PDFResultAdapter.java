/*
 * Implementations write a PDF that is already built to the servlet response, and any failure
 * reaches the caller as an exception.
 */
package com.solberix.dashboard.impl.service.export;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 导出的PDF结果, written to the response as a download
 */
public interface PDFResultAdapter {

    void export(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
