/*
 * Value object holding what one scheduled export needs: report id, user name, widget id, export
 * type and a filter string. The constructor is private and there are no setters, so instances come
 * only from the nested Builder or from clone. equals and hashCode both use all five fields, so two
 * contexts match as map keys only when every field matches.
 */
package com.solberix.dashboard.api.structure;

import com.fr.stable.AssistUtils;

/**
 * 定时调度导出的上下文
 */
public class BIScheduleExportContext {
    /**
     * These are the export types the class names. The Builder does not check that a given type is
     * one of them, and an unset type stays 0, which matches neither.
     */
    public static int REPORT_EXPORT = 1;
    public static int WIDGET_EXPORT = 2;

    private String reportId;
    private String userName;
    private String widgetId;
    private int exportType;
    private String scheduleFilter;

    private BIScheduleExportContext(String reportId, String userName, String widgetId, int exportType, String scheduleFilter) {
        this.reportId = reportId;
        this.userName = userName;
        this.widgetId = widgetId;
        this.exportType = exportType;
        this.scheduleFilter = scheduleFilter;
    }

    public String getReportId() {
        return reportId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public int getExportType() {
        return exportType;
    }

    public String getScheduleFilter() {
        return scheduleFilter;
    }

    @Override
    public boolean equals(Object o) {
        // exportType is compared first, then the four strings through AssistUtils. instanceof is
        // false for null, so equals(null) returns false.
        return o instanceof BIScheduleExportContext && AssistUtils.equals(this.exportType, ((BIScheduleExportContext) o).exportType)
                && AssistUtils.equals(this.reportId, ((BIScheduleExportContext) o).reportId)
                && AssistUtils.equals(this.userName, ((BIScheduleExportContext) o).userName)
                && AssistUtils.equals(this.widgetId, ((BIScheduleExportContext) o).widgetId)
                && AssistUtils.equals(this.scheduleFilter, ((BIScheduleExportContext) o).scheduleFilter);
    }

    @Override
    public BIScheduleExportContext clone() {
        // Builds a new instance with the same five values. The string fields are immutable, so
        // passing the same references gives an independent copy.
        return new BIScheduleExportContext(this.reportId, this.userName, this.widgetId, this.exportType, this.scheduleFilter);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal contexts always produce the same
        // hash code.
        return AssistUtils.hashCode(this.reportId, this.userName, this.widgetId, this.exportType, this.scheduleFilter);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Collects fields one setter at a time, and each setter returns the builder for chaining.
     * build works with any subset set, leaving unset strings null and exportType 0. For example,
     * new Builder().setReportId(r).setExportType(REPORT_EXPORT).build() gives exportType 1 with
     * userName, widgetId and scheduleFilter all null.
     */
    public static class Builder {
        private String reportId;
        private String userName;
        private String widgetId;
        private int exportType;
        private String scheduleFilter;

        public Builder setReportId(String reportId) {
            this.reportId = reportId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setWidgetId(String widgetId) {
            this.widgetId = widgetId;
            return this;
        }

        public Builder setExportType(int exportType) {
            this.exportType = exportType;
            return this;
        }

        public Builder setScheduleFilter(String scheduleFilter) {
            this.scheduleFilter = scheduleFilter;
            return this;
        }

        /**
         * Each call creates a fresh context from the current builder values. The builder can be
         * reused, and later setter calls do not affect contexts already built.
         */
        public BIScheduleExportContext build() {
            return new BIScheduleExportContext(reportId, userName, widgetId, exportType, scheduleFilter);
        }
    }
}
