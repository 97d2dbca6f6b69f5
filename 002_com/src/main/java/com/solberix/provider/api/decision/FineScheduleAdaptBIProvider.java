/*
 * Declares warning settings stored as strings per dashboard, with save, read and delete, plus
 * lookup of a warning widget id by report.
 */
package com.solberix.provider.api.decision;

import com.solberix.provider.impl.decision.warning.bean.WarningResultBean;

public interface FineScheduleAdaptBIProvider {
    /**
     * 保存预警信息
     */
    boolean saveReportWarning(String warningInfoJson, String warningTypeConf, String dashboardId);

    /**
     * 获取预警信息
     */
    String getReportWarning(String dashboardId);

    /**
     * 获取对应reportId的预警元件Id
     */
    String getWidgetId(String reportId);

    /**
     * 删除对应dashboardId的预警信息
     */
    boolean deleteReportWarning(String dashboardId);

    /**
     * Takes an engine type and table id besides the report, and returns a WarningResultBean
     * instead of a boolean.
     */
    WarningResultBean needWarning(String engineType, String tableId, String reportId);
}
