/*
 * Request body that pairs a table widget with a destination report directory. Jackson maps the
 * JSON keys "dest" and "widget" onto the two fields through the setters.
 */
package com.solberix.dashboard.api.bean.report;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON keys other than dest and widget are skipped rather than making deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetReportBean {

    private ReportDirBean dest;
    private TableWidgetBean widget;

    public ReportDirBean getDest() {
        return dest;
    }

    public void setDest(ReportDirBean dest) {
        this.dest = dest;
    }

    public TableWidgetBean getWidget() {
        return widget;
    }

    public void setWidget(TableWidgetBean widget) {
        this.widget = widget;
    }
}
