/*
 * The comparison goes through a fresh ReportVersion loaded with the stored version. Only the
 * version number of the bean is written; nothing else in it changes here.
 */
package com.solberix.dashboard.impl.service.report.update;

import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.report.ReportVersion;

/**
 * Brings a stored report to the current report version before it is shown, exported or
 * scheduled. The bean is changed in place and returned, so callers may use either.
 */
public class ReportUpdateHelper {

    /**
     * A report older than {@link ReportVersion#CURRENT_VERSION} is raised to it; a current or
     * newer one, and null, are returned as they are.
     */
    public ReportBean updateIfNeed(ReportBean reportBean) {
        if (reportBean == null) {
            return null;
        }
        // A new ReportVersion per call, so no version state is shared between calls or threads.
        ReportVersion version = new ReportVersion();
        version.setReportVersion(reportBean.getVersion());
        if (version.needVersionUpdate()) {
            reportBean.setVersion(ReportVersion.CURRENT_VERSION);
        }
        return reportBean;
    }
}
