/*
 * Static entry points that return the User to act as when a dashboard is opened for viewing,
 * editing or jumping, for a given entry type, or through a share link. Each method hands the
 * request and report id to the matching FineOpenReportUserHelper method and returns its result
 * unchanged.
 */
package com.solberix.dashboard.impl.helper;

import com.solberix.dashboard.api.FineReportEntryType;
import com.solberix.dashboard.api.service.FineReportAuthService;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.fr.decision.authority.data.User;

import javax.servlet.http.HttpServletRequest;

public class FineOpenReportUserUtils {
    /**
     * 通过请求获取指定dashboard的查看权限用户
     * @param req
     * @param reportId
     * @return
     * @throws Exception
     */
    public static User getOpenViewReportUser(HttpServletRequest req, String reportId, FineReportIndexService reportIndexService,FineReportAuthService reportAuthService) throws Exception {
        // The view, edit and jump lookups differ only in which helper method they call. None of
        // them catches the helper's exceptions, so any failure reaches the caller.
        return FineOpenReportUserHelper.getOpenViewReportUser(req, reportId);
    }

    /**
     * 通过请求获取指定dashboard的编辑权限用户
     * @param req
     * @param reportId
     * @return
     * @throws Exception
     */
    public static User getOpenEditReportUser(HttpServletRequest req, String reportId, FineReportIndexService reportIndexService,FineReportAuthService reportAuthService) throws Exception {
        return FineOpenReportUserHelper.getOpenEditReportUser(req, reportId);
    }

    /**
     * 通过请求获取指定dashboard的跳转权限用户
     * @param req
     * @param reportId
     * @return
     * @throws Exception
     */
    public static User getOpenJumpReportUser(HttpServletRequest req, String reportId, FineReportIndexService reportIndexService,FineReportAuthService reportAuthService) throws Exception {
        return FineOpenReportUserHelper.getOpenJumpReportUser(req, reportId);
    }

    /**
     * 根据不同的报表状态获取不同的登录用户
     * @param req
     * @param reportId
     * @param entryType
     * @return
     * @throws Exception
     */
    public static User getUser(HttpServletRequest req, String reportId, FineReportEntryType entryType, FineReportIndexService reportIndexService,FineReportAuthService reportAuthService) throws Exception {
        // The entry type is forwarded unchanged, and FineOpenReportUserHelper.getUser decides how
        // it selects the user.
        return FineOpenReportUserHelper.getUser(req, reportId, entryType);
    }

    /**
     * 分享链接使用此方法
     * @param req
     * @param reportId
     * @param entryType
     * @return
     */
    public static User getShareUser(HttpServletRequest req, String reportId, FineReportEntryType entryType, FineReportIndexService reportIndexService,FineReportAuthService reportAuthService) throws Exception {
        // Share-link variant: the helper's getShareUser receives the same request, report id and
        // entry type.
        return FineOpenReportUserHelper.getShareUser(req, reportId, entryType);
    }

}
