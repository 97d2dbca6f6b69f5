/*
 * Resolves the user a report is opened as, for a given report and entry type. The three typed
 * getters and getLoginUser only forward the request to FineOpenReportUserHelper. The getUser path
 * is separate: it first finds the report's ReportIndex through the report index cell, then passes
 * the request, entry type and index to FineDashBoardUtils.
 */
package com.solberix.conf.utils.auth;

import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineOpenReportUserHelper;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.locale.InterProviderFactory;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

public class FineOpenReportUserUtils {


    public static com.fr.decision.authority.data.User getOpenViewReportUser(HttpServletRequest req, String reportId) throws Exception {
        return FineOpenReportUserHelper.getOpenViewReportUser(req, reportId);
    }

    public static com.fr.decision.authority.data.User getOpenEditReportUser(HttpServletRequest req, String reportId) throws Exception {
        return FineOpenReportUserHelper.getOpenEditReportUser(req, reportId);
    }

    public static com.fr.decision.authority.data.User getOpenJumpReportUser(HttpServletRequest req, String reportId) throws Exception {
        return FineOpenReportUserHelper.getOpenJumpReportUser(req, reportId);
    }

    /**
     * 获取打开报表时的当前用户
     *
     * @param req       请求
     * @param reportId  报表id
     * @param entryType 报表打开类型
     * @return 当前用户
     */
    public static com.fr.decision.authority.data.User getLoginUser(HttpServletRequest req, String reportId, FineReportEntryType entryType) throws Exception {
        // This goes through FineOpenReportUserHelper, not through the index lookup below, so no
        // index lookup or absent-report check happens in this class for this path.
        return FineOpenReportUserHelper.getUser(req, reportId, entryType);
    }

    /**
     * 根据报表id查找报表索引, 然后获取对应的用户
     *
     * @param req       请求
     * @param reportId  报表id
     * @param entryType 报表打开类型
     * @return 当前用户
     * @throws Exception 报表不存在时抛出异常
     */
    public static com.fr.decision.authority.data.User getUser(HttpServletRequest req, String reportId, FineReportEntryType entryType) throws Exception {
        // The id is looked up before any user logic runs. An unknown id stops here with
        // FineReportAbsentException, whose message arguments hold the id, so FineDashBoardUtils is
        // never reached without an index.
        Optional<ReportIndex> optional = DashboardCellCreator.reportIndex().find(reportId);
        if (optional.isPresent()) {
            ReportIndex index = optional.get();
            return getUser(req, entryType, index);
        }
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent"), new Object[]{reportId});
    }

    /**
     * Overload for callers that already hold the ReportIndex, skipping the lookup and its
     * absent-report check.
     */
    public static com.fr.decision.authority.data.User getUser(HttpServletRequest req, FineReportEntryType entryType, ReportIndex index) throws Exception {
        return FineDashBoardUtils.getUser(req, entryType, index);
    }
}
