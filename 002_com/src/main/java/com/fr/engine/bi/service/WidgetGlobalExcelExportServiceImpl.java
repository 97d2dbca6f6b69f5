/*
 * Wraps the dashboard widget-global Excel export for one data fetch behind the local
 * DirectExportService interface. The constructor builds the delegate from the request, response,
 * fetch id and current context. After that, export, getWorkBook and setWorkBook forward to the
 * delegate unchanged.
 */
package com.fr.engine.bi.service;

import com.solberix.base.stable.StableManager;
import com.solberix.foundation.api.service.context.BaseContext;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WidgetGlobalExcelExportServiceImpl implements DirectExportService {
    /**
     * Created once in the constructor and final, so each instance serves one request and response
     * pair.
     */
    private final com.solberix.spider.dashboard.api.export.DirectExportService widgetExecutorService;

    public WidgetGlobalExcelExportServiceImpl(HttpServletRequest request, HttpServletResponse response, String dataFetchId) throws Exception {
        BaseContext baseContext = StableManager.getContext();
        widgetExecutorService = new com.solberix.spider.dashboard.api.export.WidgetGlobalExcelExportServiceImpl(request, response, dataFetchId, baseContext);
    }

    @Override
    public void export() throws Exception {
        widgetExecutorService.export();
    }

    @Override
    public SXSSFWorkbook getWorkBook() throws Exception {
        return widgetExecutorService.getWorkBook();
    }

    @Override
    public void setWorkBook(SXSSFWorkbook workBook) throws Exception {
        widgetExecutorService.setWorkBook(workBook);
    }
}
