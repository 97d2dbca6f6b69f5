/*
 * Serves the dashboard platform's REST endpoints under v5/platform/dashboard: listing, searching,
 * creating, renaming, removing and moving reports and folders, handing reports from one user to
 * another, reading widget dimensions, and managing share links and watermarks. Each handler first
 * finds the caller from the HttpServletRequest through FineUserUtils. Some handlers then gate the
 * work with getReportAuthService().isCreateByMe or AuthorityUserCreator.checkAdmin. The work
 * itself goes to a service taken from an inherited getter, and the result is wrapped in a
 * FineRespond. The class keeps no fields, so the handlers share no state and need no particular
 * call order.
 */
package com.solberix.web.action.v5.conf;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.dashboard.api.bean.report.MoveReportDirBean;
import com.solberix.dashboard.api.bean.report.PlatformInfoBean;
import com.solberix.dashboard.api.bean.report.ReportDirBean;
import com.solberix.dashboard.api.bean.report.ReportFullNameBean;
import com.solberix.dashboard.api.bean.report.ReportSearchBean;
import com.solberix.dashboard.api.bean.report.WatermarkStatusBean;
import com.solberix.dashboard.api.request.report.ReportInfoRequestBean;
import com.solberix.dashboard.api.request.report.ReportWidgetDimensionRequestBean;
import com.solberix.dashboard.api.request.report.ReportWidgetDimensionsRequestBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportIndexBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportInfoBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionInfoBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionResponseBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetInfoBean;
import com.solberix.dashboard.impl.helper.FineReportPoolHelper;
import com.solberix.dashboard.impl.helper.FineReportUtils;
import com.solberix.dashboard.impl.helper.FineShareUtils;
import com.solberix.dashboard.impl.service.helper.ReportIndexConverter;
import com.solberix.foundation.api.bean.handover.EmigrateBean;
import com.solberix.foundation.api.bean.handover.EmigrateStatusBean;
import com.solberix.foundation.api.reponse.FineRespond;
import com.solberix.foundation.api.utils.BrowserUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.solberix.data.report.ReportPublicLink;
import com.fr.decision.webservice.annotation.FinePathVariable;
import com.fr.decision.webservice.annotation.VisitRefer;
import com.fr.startup.web.JSONPResponseBody;
import com.fr.third.springframework.web.bind.annotation.RequestBody;
import com.fr.third.springframework.web.bind.annotation.RequestMapping;
import com.fr.third.springframework.web.bind.annotation.RequestMethod;
import com.fr.third.springframework.web.bind.annotation.ResponseBody;
import com.fr.third.springframework.web.bind.annotation.RestController;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Controller whose services come from getters inherited from BaseConfAction. A failed gate usually
 * returns FineRespond.fail() with no data. The exceptions are rename, delete, deleteMulti and
 * moveTo, which return success carrying false.
 */
@RestController
@RequestMapping("v5/platform/dashboard")
public class FinePlatformDashboardAction extends BaseConfAction {
    @RequestMapping(value = "/list", method = RequestMethod.POST)
    public FineRespond getDashBoardList(@RequestBody ReportDirBean reportDirBean, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // The service gets both the request bean and the user id, but its result is filtered again
        // below. Only entries that pass isCreateByMe for the caller reach the response.
        List<ReportIndexBean> list = getDashboardService().getDashBoardList(reportDirBean, userId);
        // isCreateByMe is called once per entry, so the cost grows with the size of the list. For
        // example, three entries where only the second passes yield a one-element list.
        List<ReportIndexBean> reportIndexList = list.stream().filter(x -> getReportAuthService().isCreateByMe(x.getId(), userId)).collect(Collectors.toList());
        return FineRespond.success(reportIndexList);
    }

    @RequestMapping(value = "/list/{userId}", method = RequestMethod.POST)
    public FineRespond getReportListByUserId(@FinePathVariable("userId") String userId, HttpServletRequest req) throws Exception {
        String currentUserId = FineUserUtils.getUserIdFromReq(req);
        // The admin check runs before any data is loaded. The path userId may name any user, so
        // this check is the only gate on reading someone else's reports.
        AuthorityUserCreator.checkAdmin(currentUserId);
        List<ReportIndex> list = getDashboardService().getReportIndexsByUserId(userId);
        // Sorts the returned list in place by ReportIndex's natural ordering. This needs
        // ReportIndex to be Comparable and the list to be mutable, or Collections.sort throws.
        Collections.sort(list);
        return FineRespond.success(list);
    }

    @RequestMapping(value = "/deleted/user", method = RequestMethod.POST)
    public FineRespond getDeletedUserId(HttpServletRequest req) throws Exception {
        String currentUserId = FineUserUtils.getUserIdFromReq(req);
        // Admin only. The result is a Set, so an owner id that appears on many resources is listed
        // once.
        AuthorityUserCreator.checkAdmin(currentUserId);
        Set<String> userIdList = getUserService().getAllResourceInvalidOwnerId();
        return FineRespond.success(userIdList);
    }

    @RequestMapping(value = "/emigrate", method = RequestMethod.POST)
    public FineRespond emigrate(@RequestBody EmigrateBean emigrateBean, HttpServletRequest req) throws Exception {
        String currentUserId = FineUserUtils.getUserIdFromReq(req);
        // Handing reports from one user to another is admin only. The check comes before either
        // user is looked up.
        AuthorityUserCreator.checkAdmin(currentUserId);
        User sender = FineUserUtils.getUserByUserId(emigrateBean.getSender());
        // A null lookup result is replaced below by a bare User. Its id and user name are both set
        // to the raw sender id, so the service still has something to identify the sender by.
        if (sender == null) {
            // the sender may no longer exist; stand in a user carrying only the id
            sender = new User();
            sender.setId(emigrateBean.getSender());
            sender.setUserName(emigrateBean.getSender());
        }
        User accepter = FineUserUtils.getUserByUserId(emigrateBean.getAccepter());
        // The report ids arrive as a nested map tree, which is passed to the service unchanged
        // along with both users.
        Map<String, Map> tree = emigrateBean.getReportIds();
        EmigrateStatusBean bean = getDashboardService().emigrateReport(sender, accepter, tree);
        if (bean.isSuccess()) {
            return FineRespond.success();
        } else {
            // On failure the EmigrateStatusBean is attached as the response data, so the caller
            // can see the details of what did not move. Success returns no data.
            FineRespond fail = FineRespond.fail();
            fail.setData(bean);
            return fail;
        }
    }

    @RequestMapping(value = "/list/folder", method = RequestMethod.POST)
    public FineRespond getDashBoardFolderList(HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        List<ReportIndex> list = getDashboardService().getFolderIndexsByUserId(userId);
        // Same per-entry isCreateByMe filter as the report list above, applied to the folder
        // indexes instead.
        List<ReportIndex> reportIndexList = list.stream().filter(x -> getReportAuthService().isCreateByMe(x.getId(), userId)).collect(Collectors.toList());
        return FineRespond.success(reportIndexList);
    }

    @RequestMapping(value = "/list/all", method = RequestMethod.GET)
    public FineRespond getAllDashBoardList(HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // Unlike the POST list endpoints, these GET variants apply no isCreateByMe filter. They
        // return the service result ordered by FineReportUtils.sortReportIndex.
        List<ReportIndex> list = getDashboardService().getReportIndexsByUserId(userId);
        List<ReportIndex> data = FineReportUtils.sortReportIndex(list);
        return FineRespond.success(data);
    }

    @RequestMapping(value = "/list/folder/all", method = RequestMethod.GET)
    public FineRespond getAllDashBoardFolderList(HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        List<ReportIndex> list = getDashboardService().getFolderIndexsByUserId(userId);
        return FineRespond.success(FineReportUtils.sortReportIndex(list));
    }

    @RequestMapping(value = "/{folderId}/all", method = RequestMethod.GET)
    public FineRespond getDashBoardReportList(@FinePathVariable("folderId") String folderId, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // Loads the folder's children and converts them to beans before any check, because the
        // check below needs the first converted element.
        List<ReportIndexBean> reportIndices = ReportIndexConverter.convert(getReportIndexService().getChildReportIndexsByFolderId(folderId));
        // ownership of the folder's content is judged by its first child
        ReportIndexBean firstIndex = CollectionUtils.getFirstElement(reportIndices);
        // An empty folder gives a null first element, so the call fails without calling
        // isCreateByMe. For example, a folder with children [x, y] succeeds only when
        // isCreateByMe(x, user) is true, and y is not checked on its own.
        if (firstIndex != null && getReportAuthService().isCreateByMe(firstIndex.getId(), userId)) {
            return FineRespond.success(reportIndices);
        } else {
            return FineRespond.fail();
        }
    }

    @RequestMapping(value = "/list/folder/{reportId}/index", method = RequestMethod.GET)
    public FineRespond getReportIndexBean(HttpServletRequest req, HttpServletResponse res, @FinePathVariable("reportId") String reportId) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // Returns the names of the report's parents, resolved by the index service for this user.
        // No isCreateByMe gate is applied here.
        ReportFullNameBean reportFullNameBean = getReportIndexService().getParentReportName(reportId, userId);
        return FineRespond.success(reportFullNameBean);
    }

    @RequestMapping(value = "/search", method = RequestMethod.POST)
    public FineRespond searchWithKeyword(@RequestBody ReportSearchBean reportIndexKeyWord, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // The keyword bean and the user id go straight to the service, and its result is returned
        // unfiltered.
        List<ReportIndex> list = getDashboardService().searchKeyWord(reportIndexKeyWord, userId);
        return FineRespond.success(list);
    }

    @RequestMapping(value = "/reports", method = RequestMethod.POST)
    public FineRespond creatNewDashBoard(@RequestBody ReportDirBean reportDirBean, HttpServletRequest req) throws Exception {
        // ReportDirBean is shared by reports and folders. The folder flag is forced to false here,
        // whatever the client sent, before the bean reaches the service.
        reportDirBean.setFolder(false);
        String userId = FineUserUtils.getUserIdFromReq(req);
        // The gate is on the parent id: a report can only be created under a parent that passes
        // isCreateByMe for the caller.
        boolean check = getReportAuthService().isCreateByMe(reportDirBean.getParentId(), userId);
        if (check) {
            ReportIndexBean newReport = getDashboardService().createNewReport(reportDirBean, userId);
            return FineRespond.success(newReport);
        } else {
            return FineRespond.fail();
        }
    }

    @RequestMapping(value = "/reports/info", method = RequestMethod.POST)
    public FineRespond getTemplateByIds(@RequestBody ReportInfoRequestBean infoBean, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // Both the ids and any filtering live in the request bean and the service; this handler
        // only adds the caller's id.
        ReportInfoBean result = getDashboardService().getReportIndexInfos(infoBean, userId);
        return FineRespond.success(result);
    }

    @RequestMapping(value = "/folders", method = RequestMethod.POST)
    public FineRespond creatNewDashBoardFolders(@RequestBody ReportDirBean reportDirBean, HttpServletRequest req) throws Exception {
        // Forces the folder flag to true, the mirror of creatNewDashBoard. The same parent-id gate
        // applies.
        reportDirBean.setFolder(true);
        String userId = FineUserUtils.getUserIdFromReq(req);
        boolean check = getReportAuthService().isCreateByMe(reportDirBean.getParentId(), userId);
        if (check) {
            ReportIndexBean newReportFolder = getDashboardService().createNewReportFolder(reportDirBean, userId);
            return FineRespond.success(newReportFolder);
        } else {
            return FineRespond.fail();
        }
    }

    @RequestMapping(value = "/rename", method = RequestMethod.POST)
    public FineRespond rename(@RequestBody ReportDirBean reportDirBean, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // Starts as false so that a null body or a failed check still returns success, with false
        // as data, rather than a failure response.
        boolean data = false;
        if (reportDirBean != null && getReportAuthService().isCreateByMe(reportDirBean.getReportId(), userId)) {
            data = getDashboardService().renameReportDirBean(reportDirBean, userId);
        }
        return FineRespond.success(data);
    }

    @RequestMapping(value = "/report", method = RequestMethod.POST)
    public FineRespond delete(@RequestBody ReportDirBean reportDirBean, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        boolean data = false;
        // Same pattern as rename. A null body or a failed isCreateByMe check leaves data false,
        // and the service is never called.
        if (reportDirBean != null && getReportAuthService().isCreateByMe(reportDirBean.getReportId(), userId)) {
            data = getDashboardService().removeDirBean(reportDirBean, userId);
        }
        return FineRespond.success(data);
    }

    @RequestMapping(value = "/remove", method = RequestMethod.POST)
    public FineRespond deleteMulti(@RequestBody List<ReportDirBean> reportDirBean, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        boolean data = false;
        // Collects every id in the body so that a single isCreateByMe call covers the whole batch.
        // An empty body list gives an empty id list.
        List<String> reportIds = reportDirBean.stream().map(ReportDirBean::getReportId).collect(Collectors.toList());
        if (getReportAuthService().isCreateByMe(reportIds, userId)) {
            data = getDashboardService().removeDirBean(reportDirBean, userId);
        }
        return FineRespond.success(data);
    }

    @RequestMapping(value = "/move", method = RequestMethod.POST)
    public FineRespond moveTo(@RequestBody MoveReportDirBean reportDirBean, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // Ids that are null or empty are dropped before the check, but the unfiltered from list is
        // still what goes to moveReports.
        List<String> reportIds = reportDirBean.getFrom().stream().map(ReportDirBean::getReportId).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
        // the target must belong to the user as well
        if (reportDirBean.getTo() != null) {
            String to = reportDirBean.getTo().getReportId();
            if (StringUtils.isNotEmpty(to)) {
                // The target id joins the checked list. For example, from [a, ""] with target b is
                // checked as [a, b], so one call gates both the sources and the destination.
                reportIds.add(to);
            }
        }
        boolean data = false;
        if (getReportAuthService().isCreateByMe(reportIds, userId)) {
            data = getDashboardService().moveReports(reportDirBean.getFrom(), reportDirBean.getTo(), userId);
        }
        return FineRespond.success(data);
    }

    @JSONPResponseBody
    @RequestMapping(value = "/{reportId}/widgets", method = RequestMethod.GET)
    public FineRespond getDashBoardWidgetList(@FinePathVariable("reportId") String reportId, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        List<ReportWidgetInfoBean> list = getDashboardService().getDashboardWidgetList(reportId, userId);
        return FineRespond.success(list);
    }

    @JSONPResponseBody
    @RequestMapping(value = "/{reportId}/widgets/{widgetId}/dimensions", method = RequestMethod.GET)
    public FineRespond getWidgetDimensionList(@FinePathVariable("reportId") String reportId,
                                              @FinePathVariable("widgetId") String widgetId,
                                              HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        List<ReportWidgetDimensionInfoBean> list = getDashboardService().getWidgetDimensionList(reportId, widgetId, userId);
        return FineRespond.success(list);
    }

    @RequestMapping(value = "/widget/dimension/data", method = RequestMethod.POST)
    public FineRespond getDimensionValues(@RequestBody ReportWidgetDimensionRequestBean bean, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        List<Object> list = getDashboardService().getDimensionValues(bean, userId);
        return FineRespond.success(list);
    }

    @RequestMapping(value = "/widgets/info", method = RequestMethod.POST)
    public FineRespond getDimensionInfo(@RequestBody ReportWidgetDimensionsRequestBean bean, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        ReportWidgetDimensionResponseBean responseBean = getDashboardService().getDimensionStateInfo(bean, userId);
        return FineRespond.success(responseBean);
    }

    @RequestMapping(value = "/saveas", method = RequestMethod.POST)
    public FineRespond saveDashboardAs(@RequestBody MoveReportDirBean reportDirBean, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        ReportIndexBean data = getDashboardService().saveAs(reportDirBean, userId);
        return FineRespond.success(data);
    }

    @RequestMapping(value = "/hangout/{reportId}", method = RequestMethod.POST)
    public FineRespond updateHangout(HttpServletRequest req, HttpServletResponse res, @FinePathVariable("reportId") String reportId, @RequestBody ReportIndexBean reportIndex) throws Exception {
        // Takes the full User here rather than just the id, because updateHangOut needs the user
        // object. The check uses user.getId().
        User user = FineUserUtils.getUserByRequest(req);
        if (getReportAuthService().isCreateByMe(reportId, user.getId())) {
            // The index service is passed in so that the helper can do the update itself; its
            // boolean result becomes the response data.
            boolean data = FineReportUtils.updateHangOut(reportId, reportIndex, user, getReportIndexService());
            return FineRespond.success(data);
        } else {
            return FineRespond.fail();
        }
    }

    @RequestMapping(value = "/check/shared/{reportId}", method = RequestMethod.POST)
    public FineRespond isShared(@FinePathVariable("reportId") String reportId, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // Whether the report is shared is decided by the index service for this user. No ownership
        // gate is applied here.
        boolean isShared = getReportIndexService().isShared(reportId, userId);
        return FineRespond.success(isShared);
    }

    @RequestMapping(value = "/shared/{reportId}/create", method = RequestMethod.PUT)
    public FineRespond createSharedLink(@FinePathVariable("reportId") String reportId, HttpServletRequest req, HttpServletResponse res) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // Every step, including any permission check, is left to FineShareUtils. It gets the
        // request, the response and all three services.
        ReportPublicLink shareLink = FineShareUtils.createShareLink(req, res, reportId, userId, getReportIndexService(), getReportAuthService(), getDashboardService());
        return FineRespond.success(shareLink);
    }

    @RequestMapping(value = "/shared/{reportId}", method = RequestMethod.POST)
    public FineRespond updateSharedLink(@RequestBody ReportPublicLink publicLink, HttpServletRequest req) throws Exception {
        // The reportId path segment is not bound. Both the check and the update use the report id
        // inside the request body.
        if (!getReportAuthService().isCreateByMe(publicLink.getReportId(), FineUserUtils.getUserIdFromReq(req))) {
            return FineRespond.fail();
        }
        // A false from the service becomes a failure response, so the client can tell a rejected
        // update from a successful one.
        boolean success = getPublicLinkService().updateShareLink(publicLink);
        return success ? FineRespond.success() : FineRespond.fail();
    }

    @RequestMapping(value = "/shared/{reportId}", method = RequestMethod.GET)
    public FineRespond getSharedLink(@FinePathVariable("reportId") String reportId, HttpServletRequest req) throws Exception {
        String userId = FineUserUtils.getUserIdFromReq(req);
        // Only a caller who passes isCreateByMe for the report can read its public link. Others
        // get a bare failure.
        if (!getReportAuthService().isCreateByMe(reportId, userId)) {
            return FineRespond.fail();
        }
        // The link is looked up by report id alone; the user id is used only for the gate above.
        ReportPublicLink reportPublicLink = getPublicLinkService().findReportPublicLink(reportId);
        return FineRespond.success(reportPublicLink);
    }

    @ResponseBody
    @VisitRefer(refer = "decision-management-security")
    @RequestMapping(value = "/watermark/update", method = RequestMethod.POST)
    public FineRespond updateWatermarks(@RequestBody List<WatermarkStatusBean> watermarkStatusBeans, HttpServletRequest req) throws Exception {
        User user = FineUserUtils.getUserByRequest(req);
        // The client IP is read from the request and passed to the service along with the user,
        // next to the watermark changes.
        String ipAddr = BrowserUtils.getIpAddr(req);
        getDashboardService().updateWatermarks(watermarkStatusBeans, user, ipAddr);
        return FineRespond.success();
    }

    @ResponseBody
    @VisitRefer(refer = "decision-management-security")
    @RequestMapping(value = "/watermark/get", method = RequestMethod.POST)
    public FineRespond getWatermarks(@RequestBody List<String> reportIds, HttpServletRequest req) throws Exception {
        User user = FineUserUtils.getUserByRequest(req);
        // The report id list and the user both go to the service, which builds the watermark
        // statuses that are returned.
        return FineRespond.success(getDashboardService().getWatermarks(reportIds, user));
    }

    @ResponseBody
    @RequestMapping(value = "/reports/tree", method = RequestMethod.GET)
    public FineRespond getTree(HttpServletRequest req) throws Exception {
        User user = FineUserUtils.getUserByRequest(req);
        // The tree is built by the service from the full User object rather than from the user id.
        return FineRespond.success(getDashboardService().getReportsTree(user));
    }

    @ResponseBody
    @RequestMapping(value = "/info", method = RequestMethod.GET)
    public FineRespond getPlatformInfo(HttpServletRequest req) throws Exception {
        // The holiday map is the only content of the platform info. This endpoint does not read
        // the request at all.
        Map<String, Boolean> holidayMap = FineReportPoolHelper.createHolidayMap();
        PlatformInfoBean data = new PlatformInfoBean();
        data.setHoliday(holidayMap);
        return FineRespond.success(data);
    }
}
