/*
 * Decides which platform user a dashboard is opened as, according to how it is entered. View and
 * jump entries take the logged-in user once that user holds the view right. Edit entries take the
 * logged-in user once that user holds the edit right for this dashboard. Share entries take no
 * logged-in user: the report index is looked up and FineShareUtils supplies the owner of its
 * public link. A failed check throws instead of returning null, so callers get a user or an
 * exception.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.conf.FineNoAuthException;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;

import javax.servlet.http.HttpServletRequest;
import java.util.Optional;

/**
 * 打开模板时的用户: the logged-in user for view, edit and jump, checked against their rights; the
 * owner of the public link for a shared dashboard.
 */
public class FineOpenReportUserHelper {

    /**
     * Only static methods, so there are no instances.
     */
    private FineOpenReportUserHelper() {
    }

    /**
     * @throws FineNoAuthException when the logged-in user may not view dashboards
     */
    public static User getOpenViewReportUser(HttpServletRequest req, String reportId) throws Exception {
        User user = FineUserUtils.getUserByRequest(req);
        // The view check takes only the user; reportId is used here just in the exception message.
        if (!DashboardCellCreator.reportAuthCell().haveViewAuth(user)) {
            throw new FineNoAuthException("user {} cannot view report {}", user.getUserName(), reportId);
        }
        return user;
    }

    /**
     * @throws FineNoAuthException when the logged-in user may not edit the dashboard
     */
    public static User getOpenEditReportUser(HttpServletRequest req, String reportId) throws Exception {
        User user = FineUserUtils.getUserByRequest(req);
        // Unlike the view check, this right is checked for the given dashboard id.
        if (!DashboardCellCreator.reportAuthCell().hadEditAuth(user.getId(), reportId)) {
            throw new FineNoAuthException("user {} cannot edit report {}", user.getUserName(), reportId);
        }
        return user;
    }

    /**
     * A jump opens the target dashboard for viewing.
     */
    public static User getOpenJumpReportUser(HttpServletRequest req, String reportId) throws Exception {
        return getOpenViewReportUser(req, reportId);
    }

    /**
     * @return the user for the entry type: the link owner for SHARE, the edit-checked user for
     * EDIT, the view-checked user otherwise
     */
    public static User getUser(HttpServletRequest req, String reportId, FineReportEntryType entryType) throws Exception {
        // The entry type is compared by identity. A null or unlisted type falls through to the
        // view check at the end.
        if (entryType == FineReportEntryType.SHARE) {
            return getShareUser(req, reportId, entryType);
        }
        if (entryType == FineReportEntryType.EDIT) {
            return getOpenEditReportUser(req, reportId);
        }
        if (entryType == FineReportEntryType.JUMP) {
            // Jump currently resolves exactly as view, through getOpenJumpReportUser.
            return getOpenJumpReportUser(req, reportId);
        }
        return getOpenViewReportUser(req, reportId);
    }

    /**
     * @return the owner of the dashboard's public link
     * @throws FineNoAuthException when the dashboard has no public link that is on
     */
    public static User getShareUser(HttpServletRequest req, String reportId, FineReportEntryType entryType) throws Exception {
        Optional<ReportIndex> index = DashboardCellCreator.reportIndex().find(reportId);
        // A dashboard with no index entry throws FineReportAbsentException before any share check
        // is made.
        if (!index.isPresent()) {
            throw new FineReportAbsentException("report {} is absent", reportId);
        }
        // The request and entry type play no part here; the user depends only on the index.
        return FineShareUtils.getShareUser(index.get());
    }
}
