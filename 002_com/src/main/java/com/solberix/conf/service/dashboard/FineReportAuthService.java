/*
 * Declares the permission checks used around reports: whether a user may share, edit, view, save
 * as, export, create public links or create reports in a directory, and whether a report was
 * shared to or created by a user. Some checks declare checked exceptions and others do not, so
 * callers must handle each one on its own terms.
 */
package com.solberix.conf.service.dashboard;

import com.solberix.foundation.api.service.FineService;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;

public interface FineReportAuthService extends FineService {
    boolean hasShareAuth(String userId) throws Exception;

    boolean hasShareToUserAuth(String userId, String reportId) throws Exception;

    boolean isShareToMeReport(String userId, String templateId);

    List<ReportIndex> getShareToMeReports(String userId) throws Exception;

    boolean isCreateByMe(String userId, String templateId);

    boolean hadEditAuth(String userId, String templateId);

    boolean hadEditAuth(String userId, ReportIndex reportIndex);

    boolean canCreatePublicLink(String userId, ReportIndex reportIndex) throws Exception;

    boolean haveViewAuth(User user);

    boolean haveSaveAsAuth(final User user);

    boolean haveExportAuth(String userId, String reportId, String code);

    boolean haveReportExportAuth(String reportId, String exportCode);

    boolean haveCreateReportAuth(String dirId) throws Exception;
}
