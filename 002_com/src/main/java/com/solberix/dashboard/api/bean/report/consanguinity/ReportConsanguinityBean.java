package com.solberix.dashboard.api.bean.report.consanguinity;

import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Root of a lineage result: a report, identified by id and name, holding a list of widget nodes.
 * Each widget holds its table nodes, and each table holds field lineage, so equals, hashCode and
 * toString walk down this whole tree.
 */
public class ReportConsanguinityBean{
    private String reportId;
    private String reportName;
    /**
     * A List, so two reports with the same widgets in a different order are not equal.
     */
    private List<WidgetConsanguinityBean> widgets;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public List<WidgetConsanguinityBean> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<WidgetConsanguinityBean> widgets) {
        this.widgets = widgets;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the id, name and widget list, so two beans with the same id but different names
        // are not equal; a null argument fails the instanceof test and yields false.
        return o instanceof ReportConsanguinityBean
                && AssistUtils.equals(this.reportId, ((ReportConsanguinityBean) o).reportId)
                && AssistUtils.equals(this.reportName, ((ReportConsanguinityBean) o).reportName)
                && AssistUtils.equals(this.widgets, ((ReportConsanguinityBean) o).widgets);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent when
        // reports are put in hash-based collections.
        return AssistUtils.hashCode(reportId, reportName, widgets);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
