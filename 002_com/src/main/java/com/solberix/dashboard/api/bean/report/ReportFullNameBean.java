/*
 * Groups a path name, a report name and a report id. Equality and hash depend on all three fields,
 * and clone returns a separate bean holding the same three values.
 */
package com.solberix.dashboard.api.bean.report;

import com.fr.stable.AssistUtils;

public class ReportFullNameBean {
    private String pathName;
    private String reportName;
    private String reportId;

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    @Override
    public boolean equals(Object o) {
        // Any argument that is not a ReportFullNameBean is never equal, and that includes null,
        // since instanceof is false for null.
        if (o instanceof ReportFullNameBean) {
            return AssistUtils.equals(this.pathName, ((ReportFullNameBean) o).pathName)
                    && AssistUtils.equals(this.reportName, ((ReportFullNameBean) o).reportName)
                    && AssistUtils.equals(this.reportId, ((ReportFullNameBean) o).reportId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(pathName, reportName, reportId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ReportFullNameBean clone() {
        // Built with new rather than super.clone, so the class works without Cloneable. The copied
        // strings cannot change, so sharing them keeps the copy independent of the original.
        ReportFullNameBean bean = new ReportFullNameBean();
        bean.setPathName(this.pathName);
        bean.setReportId(this.reportId);
        bean.setReportName(this.reportName);
        return bean;
    }
}
