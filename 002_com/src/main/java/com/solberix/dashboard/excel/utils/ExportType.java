/*
 * Lists the three export kinds: global Excel, global PDF and widget Excel.
 */
package com.solberix.dashboard.excel.utils;

public enum ExportType {
    GLOBAL_EXCEL,
    GLOBAL_PDF,
    WIDGET_EXCEL
}
