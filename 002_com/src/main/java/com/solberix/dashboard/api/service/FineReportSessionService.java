/*
 * Tracks open-report sessions through ReportStatusBean values. You can open and shut down a
 * session, read status by bean or by report id, update it, and ask whether a report id is locked.
 */
package com.solberix.dashboard.api.service;

import com.solberix.dashboard.api.bean.report.ReportStatusBean;
import com.solberix.foundation.api.service.FineService;

public interface FineReportSessionService extends FineService {

    ReportStatusBean openReport(ReportStatusBean reportStatus);

    void shutdownReportSession(ReportStatusBean reportStatusBean);

    ReportStatusBean getReportStatus(ReportStatusBean reportStatusBean);

    ReportStatusBean getReportStatus(String reportId);

    boolean isReportLock(String reportId);

    void updateReportStatus(ReportStatusBean reportStatusBean);
}
