/*
 * Exposes report permission checks as a service by forwarding each call, with its arguments
 * unchanged, to the ReportAuthCell from DashboardCellCreator and returning its result. It holds no
 * state and adds no checks of its own, so every rule lives in the cell.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportAuthCell;
import com.solberix.dashboard.api.service.FineReportAuthService;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.third.springframework.stereotype.Service;

import java.util.List;

@Service
public class FineReportAuthServiceImpl implements FineReportAuthService {
    /**
     * The cell is fetched anew on every call rather than cached, so each check uses whatever
     * DashboardCellCreator returns at that moment.
     */
    private ReportAuthCell getReportAuthCellIml() {
        return DashboardCellCreator.reportAuthCell();
    }

    @Override
    public boolean hasShareAuth(String userId) throws Exception {
        return getReportAuthCellIml().hasShareAuth(userId);
    }

    @Override
    public boolean hasShareToUserAuth(String managerId, String userId) throws Exception {
        return getReportAuthCellIml().hasShareToUserAuth(managerId, userId);
    }

    @Override
    public boolean isShareToMeReport(String reportId, String userId) {
        return getReportAuthCellIml().isShareToMeReport(reportId, userId);

    }

    @Override
    public List<ReportIndex> getShareToMeReports(String userId) throws Exception {
        return getReportAuthCellIml().getShareToMeReports(userId);
    }
    /**
     * Parameter order differs across these methods: isCreateByMe takes the report id first, while
     * hadEditAuth takes the user id first. Swapping them still compiles, since both are strings.
     */
    @Override
    public boolean isCreateByMe(String reportId, String userId) {
        return getReportAuthCellIml().isCreateByMe(reportId, userId);

    }

    /**
     * The whole id list goes to the cell in one call rather than being checked id by id here.
     */
    @Override
    public boolean isCreateByMe(List<String> reportId, String userId) {
        return getReportAuthCellIml().isCreateByMe(reportId, userId);
    }

    @Override
    public boolean hadEditAuth(String userId, String reportId) {
        return getReportAuthCellIml().hadEditAuth(userId,reportId);
    }

    @Override
    public boolean hadEditAuth(String userId, ReportIndex reportIndex) {
        return getReportAuthCellIml().hadEditAuth(userId,reportIndex);
    }

    @Override
    public boolean canCreatePublicLink(String userId, ReportIndex reportIndex) throws Exception {
        return getReportAuthCellIml().canCreatePublicLink(userId, reportIndex);

    }

    @Override
    public boolean haveViewAuth(User user) {
        return getReportAuthCellIml().haveViewAuth(user);

    }

    @Override
    public boolean haveSaveAsAuth(User user) {
        return getReportAuthCellIml().haveSaveAsAuth(user);
    }

    /**
     * haveExportAuth takes an entry id ahead of the user and report ids, while
     * haveReportExportAuth below checks by user and report only.
     */
    @Override
    public boolean haveExportAuth(String entryId, String userId, String reportId) {
        return getReportAuthCellIml().haveExportAuth(entryId,userId,reportId);

    }

    @Override
    public boolean haveReportExportAuth(String userId, String reportId) {
        return getReportAuthCellIml().haveReportExportAuth(userId,reportId);
    }

    @Override
    public boolean haveCreateReportAuth(String userId) throws Exception {
        return getReportAuthCellIml().haveCreateReportAuth(userId);

    }


}
