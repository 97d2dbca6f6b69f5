/*
 * Answers dashboard permission questions for a user id. Share, public-link and export questions go
 * to controllers from BiControllerFactory, obtained for the asking user. Edit, create and save-as
 * rights are decided here, from the report's creator and the user's type in UserTypeManager. Many
 * methods log exceptions and return false. hasShareAuth, hasShareToUserAuth, getShareToMeReports,
 * canCreatePublicLink and haveCreateReportAuth instead let exceptions reach the caller.
 */
package com.solberix.dashboard.impl.cell;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.UserTypeManager;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportAuthCell;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.utils.CompareUtils;
import com.fr.decision.authority.base.constant.type.authority.AuthorityType;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.utils.BiControllerFactory;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;

public class ReportAuthCellIml implements ReportAuthCell {

    @Override
    public boolean hasShareAuth(String userId) throws Exception {
        return BiControllerFactory.getInstance().getDashBoardController(userId).doesUserHaveShareUseAuthority(userId);
    }

    @Override
    public boolean hasShareToUserAuth(String userId, String otherUserId) throws Exception {
        return BiControllerFactory.getInstance().getDashBoardController(userId).doesUserHaveShareRoleAuthority(userId, otherUserId);
    }

    @Override
    public boolean isShareToMeReport(String reportId, String userId) {
        try {
            return BiControllerFactory.getInstance().getDashBoardController(userId).isDashBoardShared(reportId, userId);
        } catch (Exception e) {
            // A lookup failure reads as not shared, so callers get false instead of an error.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }

    }

    @Override
    public List<ReportIndex> getShareToMeReports(String userId) throws Exception {
        return BiControllerFactory.getInstance().getDashBoardController(userId).getSharedDashboards(userId);
    }

    @Override
    public boolean isCreateByMe(String id, String userId) {
        try {
            // An id equal to the user id counts as created by that user, without any report
            // lookup.
            if (CompareUtils.isEqual(id, userId)) {
                return true;
            }
            Optional<ReportIndex> optional = getReportIndexCell().find(id);
            // A report missing from the index yields false.
            if (!optional.isPresent()) {
                return false;
            }
            ReportIndex index = optional.get();
            // Calls the private overload, whose parameters are in the other order: user first,
            // then index.
            return isCreateByMe(userId, index);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get reportIndex by reportId error, reportId:{}, error message:{}", id, e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isCreateByMe(List<String> reportIds, String userId) {
        // Stops at the first report that fails. An empty list yields true, as allMatch does.
        return reportIds.stream().allMatch(x -> isCreateByMe(x, userId));
    }

    private boolean isCreateByMe(String userId, ReportIndex index) {
        try {
            // A null index or a different creator is refused before the user is loaded. A matching
            // creator still needs a design-type user.
            if (index == null || !CompareUtils.isEqual(index.getCreateBy(), userId)) {
                return false;
            }
            User user = FineUserUtils.getUserByUserId(userId);
            return isBIDesignUser(user);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get user by userId error, userId:{}, error message:{}", userId, e.getMessage());
            return false;
        }
    }

    @Override
    public boolean hadEditAuth(String userId, String reportId) {
        // Edit rights are exactly the creator check. The parameter order here is user then report,
        // the reverse of isCreateByMe.
        return isCreateByMe(reportId, userId);
    }

    @Override
    public boolean hadEditAuth(String userId, ReportIndex reportIndex) {
        return isCreateByMe(userId, reportIndex);
    }

    @Override
    public boolean canCreatePublicLink(String userId, ReportIndex reportIndex) throws Exception {
        // A null index is refused without asking the controller. Otherwise the answer depends only
        // on the user's public-link authority, not on the report.
        if (reportIndex == null) {
            return false;
        }
        return BiControllerFactory.getInstance().getDashBoardController(userId).doesUserHavePublicLinkUseAuthority(userId);
    }

    @Override
    public boolean haveViewAuth(User user) {
        return isBIViewOrBIDesignUser(user);
    }

    @Override
    public boolean haveSaveAsAuth(User user) {
        return isBIDesignUser(user);
    }

    private boolean isBIViewOrBIDesignUser(User user) {
        // View rights accept the plain view user type as well as both design types.
        return UserTypeManager.INSTANCE.getProxy().isBIViewUser(user)
                || UserTypeManager.INSTANCE.getProxy().isBIDataAnalysisUser(user)
                || UserTypeManager.INSTANCE.getProxy().isBIDataProcessUser(user);
    }

    private boolean isBIDesignUser(User user) {
        // Design users are the data-analysis and data-processing types. These two types gate edit,
        // save-as and report creation.
        return UserTypeManager.INSTANCE.getProxy().isBIDataAnalysisUser(user)
                || UserTypeManager.INSTANCE.getProxy().isBIDataProcessUser(user);
    }

    @Override
    public boolean haveExportAuth(String entryId, String userId, String reportId) {
        try {
            return BiControllerFactory.getInstance().getTemplateAuthController(userId).doesUserHaveExportAuthority(userId, entryId, reportId);
        } catch (Exception e) {
            // Any failure reads as having no export right.
            FineLoggerFactory.getLogger().error(e, "get export auth error: {}", e.getMessage());
            return false;
        }
    }

    @Override
    public boolean haveReportExportAuth(String userId, String reportId) {
        try {
            return BiControllerFactory.getInstance().getTemplateAuthController(userId).doesUserHaveAuthority(userId, reportId, AuthorityType.fromInteger(207));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "get report export auth error:{}", e.getMessage());
            return false;
        }
    }

    @Override
    public boolean haveCreateReportAuth(String userId) throws Exception {
        User user = FineUserUtils.getUserByUserId(userId);
        return isBIDesignUser(user);
    }

    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }
}
