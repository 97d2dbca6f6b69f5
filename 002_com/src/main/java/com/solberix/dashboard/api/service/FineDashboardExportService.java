package com.solberix.dashboard.api.service;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.impl.service.export.ExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.PDFResultAdapter;
import com.solberix.foundation.api.service.FineService;

/**
 * 整个仪表板的导出
 */
public interface FineDashboardExportService extends FineService {

    /**
     * @return the dashboard as one PDF page made from its picture
     */
    PDFResultAdapter exportDashboardPdf(GlobalExportWidgetBean exportWidgetBean) throws FineEngineException;

    /**
     * @return a workbook with one sheet per exported widget
     */
    ExcelResultAdapter exportGlobalExcel(GlobalExportWidgetBean exportWidgetBean, ExportParameter parameter) throws FineEngineException;
}
