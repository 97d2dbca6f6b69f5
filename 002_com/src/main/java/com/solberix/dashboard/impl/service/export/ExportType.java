package com.solberix.dashboard.impl.service.export;

/**
 * 导出的种类: the whole dashboard to Excel or PDF, or one widget to Excel. The same constants as
 * com.solberix.dashboard.excel.utils.ExportType, which nothing uses.
 */
public enum ExportType {
    GLOBAL_EXCEL,
    GLOBAL_PDF,
    WIDGET_EXCEL
}
