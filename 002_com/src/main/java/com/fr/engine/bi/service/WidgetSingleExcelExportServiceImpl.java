/*
 * Wraps the dashboard single-widget Excel export for one data fetch behind the local
 * DirectExportService interface. The constructor builds the delegate from the request, response,
 * fetch id and current context. Every later call forwards to that delegate unchanged.
 */
package com.fr.engine.bi.service;

import com.solberix.base.stable.StableManager;
import com.solberix.foundation.api.service.context.BaseContext;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WidgetSingleExcelExportServiceImpl implements DirectExportService {
    private final com.solberix.spider.dashboard.api.export.DirectExportService dashBoardService;

    public WidgetSingleExcelExportServiceImpl(HttpServletRequest request, HttpServletResponse response, String dataFetchId) throws Exception {
        BaseContext baseContext = StableManager.getContext();
         // Any exception thrown while building the delegate propagates out of the constructor, so
         // no instance is created.
         dashBoardService = new com.solberix.spider.dashboard.api.export.WidgetSingleExcelExportServiceImpl(request, response, dataFetchId, baseContext);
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
