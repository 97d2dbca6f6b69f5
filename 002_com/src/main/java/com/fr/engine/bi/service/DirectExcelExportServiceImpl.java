/*
 * Adapts an Excel export of one data fetch to the local DirectExportService interface. It builds a
 * dashboard-side export object at construction and forwards every call to it unchanged. Each
 * constructor fetches the context from StableManager at construction time, so the delegate is
 * bound to whatever context is current when the instance is built.
 */
package com.fr.engine.bi.service;

import com.solberix.base.stable.StableManager;
import com.solberix.foundation.api.service.context.BaseContext;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 直接导出某张表的数据服务，导出为Excel文件
 */
public class DirectExcelExportServiceImpl implements DirectExportService {

    private final com.solberix.spider.dashboard.api.export.DirectExcelExportServiceImpl directExcelExportService;


    public DirectExcelExportServiceImpl(HttpServletRequest request, HttpServletResponse response, String dataFetchId) throws Exception {
        BaseContext context = StableManager.getContext();
        directExcelExportService = new com.solberix.spider.dashboard.api.export.DirectExcelExportServiceImpl(request, response, dataFetchId, context);
    }
    /**
     * Same as the three-argument form, but also hands a report index id to the delegate.
     */
    public DirectExcelExportServiceImpl(HttpServletRequest request, HttpServletResponse response, String dataFetchId, String reportIndexId) throws Exception {
        BaseContext context = StableManager.getContext();
        directExcelExportService = new com.solberix.spider.dashboard.api.export.DirectExcelExportServiceImpl(request, response, dataFetchId, reportIndexId, context);
    }

    @Override
    public SXSSFWorkbook getWorkBook() throws Exception {
        return directExcelExportService.getWorkBook();
    }

    @Override
    public void setWorkBook(SXSSFWorkbook workBook) throws Exception {
        directExcelExportService.setWorkBook(workBook);
    }

    @Override
    public void export() throws Exception {
        directExcelExportService.export();
    }


}
