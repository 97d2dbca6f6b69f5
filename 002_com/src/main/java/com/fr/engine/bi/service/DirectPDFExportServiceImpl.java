/*
 * Adapts a PDF export of one data fetch to the local DirectExportService interface. It builds a
 * dashboard-side PDF export object in the constructor and passes export, getWorkBook and
 * setWorkBook straight through to it.
 */
package com.fr.engine.bi.service;

import com.solberix.base.stable.StableManager;
import com.solberix.foundation.api.service.context.BaseContext;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirectPDFExportServiceImpl implements DirectExportService {
    private final com.solberix.spider.dashboard.api.export.DirectExportService dashBoardService;

    public DirectPDFExportServiceImpl(HttpServletRequest request, HttpServletResponse response, String dataFetchId) throws Exception {
        // The context is read at construction, so the delegate gets whatever context is current
        // when the instance is built.
        BaseContext baseContext = StableManager.getContext();
         dashBoardService = new com.solberix.spider.dashboard.api.export.DirectPDFExportServiceImpl(request, response, dataFetchId, baseContext);
    }

    @Override
    public void export() throws Exception {
        dashBoardService.export();
    }

    @Override
    public SXSSFWorkbook getWorkBook() throws Exception {
        return dashBoardService.getWorkBook();
    }

    @Override
    public void setWorkBook(SXSSFWorkbook workBook) throws Exception {
        dashBoardService.setWorkBook(workBook);
    }
}
