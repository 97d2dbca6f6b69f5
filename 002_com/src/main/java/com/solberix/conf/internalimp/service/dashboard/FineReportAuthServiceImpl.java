/*
 * Implements the report permission checks by handing each call to the dashboard API's
 * FineReportAuthService of the same name. Every method fetches that delegate through
 * getServiceBean at call time and returns its result unchanged, passing arguments in the same
 * order. The only work done here is that lookup; exceptions from the delegate pass straight
 * through.
 */
package com.solberix.conf.internalimp.service.dashboard;

import com.solberix.conf.service.dashboard.FineReportAuthService;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;

public class FineReportAuthServiceImpl implements FineReportAuthService {
    /**
     * Looks up the dashboard-side service on each call instead of caching it, so a bean that is
     * replaced at runtime is picked up on the next check.
     */
    private com.solberix.dashboard.api.service.FineReportAuthService getDelegate() {
        return getServiceBean(com.solberix.dashboard.api.service.FineReportAuthService.class);
    }

    @Override
    public boolean hasShareAuth(String userId) throws Exception {
        return getDelegate().hasShareAuth(userId);
    }

    @Override
    public boolean hasShareToUserAuth(String managerId, String userId) throws Exception {
        // Both the manager id and the target user id are passed on in the order received.
        return getDelegate().hasShareToUserAuth(managerId,userId);
    }

    @Override
    public boolean isShareToMeReport(String reportId, String userId) {
        return getDelegate().isShareToMeReport(reportId,userId);
    }

    @Override
    public List<ReportIndex> getShareToMeReports(String userId) throws Exception {
        return getDelegate().getShareToMeReports(userId);
    }

    @Override
    public boolean isCreateByMe(String reportId, String userId) {
        return getDelegate().isCreateByMe(reportId,userId);
    }

    @Override
    public boolean hadEditAuth(String userId, String reportId) {
        // The user id comes before the report id here, the reverse of isShareToMeReport and
        // isCreateByMe, so callers must keep that order.
        return getDelegate().hadEditAuth(userId,reportId);
    }

    @Override
    public boolean hadEditAuth(String userId, ReportIndex reportIndex) {
        // Overload taking an already loaded ReportIndex, so the delegate does not need to look the
        // report up by id.
        return getDelegate().hadEditAuth(userId,reportIndex);
    }

    @Override
    public boolean canCreatePublicLink(String userId, ReportIndex reportIndex) throws Exception {
        return getDelegate().canCreatePublicLink(userId,reportIndex);
    }

    @Override
    public boolean haveViewAuth(User user) {
        return getDelegate().haveViewAuth(user);
    }

    @Override
    public boolean haveSaveAsAuth(User user) {
        return getDelegate().haveSaveAsAuth(user);
    }

    @Override
    public boolean haveExportAuth(String entryId, String userId, String reportId) {
        // Export checks take an entry id as well as the user and report ids, all forwarded as
        // given.
        return getDelegate().haveExportAuth( entryId, userId,reportId);
    }

    @Override
    public boolean haveReportExportAuth(String userId, String reportId) {
        return getDelegate().haveReportExportAuth(userId,reportId);
    }

    @Override
    public boolean haveCreateReportAuth(String userId) throws Exception {
        // Unlike most checks here, this one declares Exception and lets delegate failures through.
        return getDelegate().haveCreateReportAuth(userId);
    }
}
