package com.solberix.dashboard.api.service;

import com.solberix.foundation.api.service.FineService;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;

/**
 * Permission checks for dashboards. Each check answers for one user and one dashboard, export or
 * target user, and leaves acting on the result to the caller.
 */
public interface FineReportAuthService extends FineService {

    /**
     * 权限 创建仪表板，个人主页权限
     *
     * @param userId
     * @return
     * @throws Exception
     */
    boolean hasShareAuth(String userId) throws Exception;

    /**
     * 权限 分享仪表板（个人主页写和改） 给其他用户
     *
     * @param sourceUserId
     * @return
     * @throws Exception
     */
    boolean hasShareToUserAuth(String sourceUserId, String targetUserId) throws Exception;

    /**
     * 是否是别人分享给我的
     *
     * @param userId
     * @return
     */
    boolean isShareToMeReport(String userId, String reportId);

    /**
     * Unlike isShareToMeReport, this returns the shared dashboards themselves for one user rather
     * than a yes or no, and may throw.
     */
    List<ReportIndex> getShareToMeReports(String userId) throws Exception;

    /**
     * 判断是否是userId自己创建的
     *
     * @param userId
     * @param createBy
     * @return
     */
    boolean isCreateByMe(String userId, String createBy);

    /**
     * Overload that checks reportId against a list of ids supplied by the caller instead of
     * comparing a user with one creator id.
     */
    boolean isCreateByMe(List<String> shareByMeIds, String reportId);

    /**
     * 两种情况才有敲得到编辑权限：是自己创建，或者有编辑权限
     *
     * @param userId
     * @param reportId
     * @return
     */
    boolean hadEditAuth(String userId, String reportId);

    /**
     * 两种情况才有敲得到编辑权限：是自己创建，或者有编辑权限
     *
     * @param userId
     * @param reportIndex
     * @return
     */
    boolean hadEditAuth(String userId, ReportIndex reportIndex);

    /**
     * 将仪表板公开到个人主页的权限
     * 判断 1.userId 和reportId有写权限 且 不是我创建的 且 该仪表板被创建者公开了
     *
     * @param userId
     * @param brief
     * @return
     */
    boolean canCreatePublicLink(String userId, ReportIndex brief) throws Exception;

    /**
     * 是否有查看权限
     *
     * @param user
     * @return
     */
    boolean haveViewAuth(User user);

    /**
     * 是否有另存权限
     *
     * @param user
     * @return
     */
    boolean haveSaveAsAuth(User user);

    /**
     * 验证私有模块导出权限
     *
     * @param userId
     * @param exportId
     * @param exportType
     * @return
     */
    boolean haveExportAuth(String userId, String exportId, String exportType);

    /**
     * 验证仪表板导出权限
     *
     * @param id
     * @param url
     * @return
     */
    boolean haveReportExportAuth(String id, String url);

    /**
     * 定时调度当前仪表板权限
     *
     * @param id
     * @return
     */
    boolean haveCreateReportAuth(String id) throws Exception;
}
