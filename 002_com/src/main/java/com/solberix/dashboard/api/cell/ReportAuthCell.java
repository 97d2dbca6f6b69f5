/*
 * Answers permission questions about reports, sharing, export and creation for a user. Most checks
 * take a user id, but view and save-as take a User object.
 */
package com.solberix.dashboard.api.cell;

import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;

/**
 * Only some checks declare a checked Exception. Both hadEditAuth overloads take the user id first.
 */
public interface ReportAuthCell {

    boolean hasShareAuth(String userId) throws Exception;

    /**
     * Here the report id comes before the user id, the reverse of hadEditAuth. Both are Strings,
     * so swapped arguments still compile.
     */
    boolean hasShareToUserAuth(String reportId, String userId) throws Exception;

    boolean isShareToMeReport(String reportId, String userId);

    List<ReportIndex> getShareToMeReports(String userId) throws Exception;

    boolean isCreateByMe(String reportId, String userId);

    boolean isCreateByMe(List<String> reportIds, String userId);

    boolean hadEditAuth(String userId, String reportId);

    boolean hadEditAuth(String userId, ReportIndex index);

    boolean canCreatePublicLink(String userId, ReportIndex index) throws Exception;

    /**
     * These two checks take a whole User and no report id.
     */
    boolean haveViewAuth(User user);

    boolean haveSaveAsAuth(User user);

    /**
     * Ids come in widget, report, user order; the report-level variant below drops the widget id.
     */
    boolean haveExportAuth(String widgetId, String reportId, String userId);

    boolean haveReportExportAuth(String reportId, String userId);

    boolean haveCreateReportAuth(String userId) throws Exception;
}
