package com.solberix.conf.service.dashboard;

import com.solberix.common.exception.FineTry;
import com.solberix.dashboard.share.ShareContext;
import com.solberix.dashboard.share.ShareIndex;
import com.solberix.foundation.api.service.FineService;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 新表报服务
 */
public interface FineReportIndexService extends FineService {

    //==================================================================================================================
    //================================== Index =========================================================================
    //==================================================================================================================

    /**
     * 根据id获取ReportIndex
     *
     * @param id id
     * @return ReportIndex
     * @throws Exception 异常
     */
    ReportIndex getReportIndexById(String id) throws Exception;

    /**
     * 根据ids获取ReportIndex
     *
     * @param ids ids
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getReportIndexsByIds(List<String> ids) throws Exception;

    /**
     * 根据文件夹id获取其下面的ReportIndex，包含子文件夹下的ReportIndex
     *
     * @param pid id
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getChildReportIndexsByFolderId(String pid) throws Exception;

    /**
     * 获取全量ReportIndex
     *
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getAllReportIndex() throws Exception;

    /**
     * 根据pid获取其直接子节点内容,包含文件夹和报表
     *
     * @param pid id
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getReportIndexsByPid(String pid) throws Exception;

    /**
     * getUserReportindexsByUserId
     *
     * @param userId userId
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getReportIndexsByUserId(String userId) throws Exception;

    /**
     * getReportTypeIndexsByUserId
     *
     * @param userId              userId
     * @param filterEdit          是否过滤编辑权限
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getReportTypeIndexsByUserId(String userId, boolean filterEdit) throws Exception;

    /**
     * getSimilarReportIndexs
     *
     * @param reportName   报表名称
     * @param parentId     父id
     * @param ifFolderOnly 是否只获取文件夹
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getSimilarReportIndexs(String reportName, String parentId, boolean ifFolderOnly) throws Exception;

    /**
     * 获取报表名称
     *
     * @param id id
     * @return 名称
     */
    String getReportNameById(String id);

    /**
     * 根据id获取子树
     *
     * @param id id
     * @return list
     * @throws Exception 异常
     */
    ReportIndex getReportIndexTree(String id) throws Exception;

    /**
     * getReportIndexTreeByShareLinkId
     *
     * @param shareLinkId shareLinkId
     * @return list
     * @throws Exception 异常
     */
    ReportIndex getReportIndexByShareLinkId(String shareLinkId) throws Exception;


    //==================================================================================================================
    //================================== Share =========================================================================
    //==================================================================================================================

    /**
     * 判断是否共享了
     *
     * @param id ReportId
     * @return 是否包含指定reportId的信息
     */
    boolean containIndex(String id);

    /**
     * 是否已共享
     *
     * @param reportIndexId reportIndexId
     * @param userId        userId
     */
    boolean isShared(String reportIndexId, String userId) throws Exception;

    /**
     * checkDashBoardListShared
     *
     * @param reportIndexIds reportIndexIds
     * @param userId         userId
     * @return map
     */
    Map<String, Boolean> checkDashBoardListShared(List<String> reportIndexIds, String userId) throws Exception;

    //==================================================================================================================
    //================================== Operator ======================================================================
    //==================================================================================================================

    /**
     * 新增一个ReportIndex
     *
     * @param reportIndex reportIndex
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean addReportIndex(ReportIndex reportIndex) throws Exception;

    /**
     * 新增多个ReportIndex
     *
     * @param reportIndexes reportIndexes
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean addReportIndex(List<ReportIndex> reportIndexes) throws Exception;

    /**
     * 更新一个ReportIndex
     *
     * @param reportIndex reportIndex
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean updateReportIndex(ReportIndex reportIndex) throws Exception;

    /**
     * 更新多个ReportIndex
     *
     * @param reportIndexes reportIndexes
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean updateReportIndex(List<ReportIndex> reportIndexes) throws Exception;

    /**
     * removeReportIndex
     *
     * @param id       id
     * @param callback callback
     * @return 被删除的Index集合
     * @throws Exception 异常
     */
    List<ReportIndex> removeReportIndex(String id, Function<Collection<ReportIndex>, FineTry<Boolean>> callback) throws Exception;

    /**
     * removeReportIndex
     *
     * @param ids      ids
     * @param callback callback
     * @return 被删除的Index集合
     * @throws Exception 异常
     */
    List<ReportIndex> removeReportIndex(List<String> ids, Function<Collection<ReportIndex>, FineTry<Boolean>> callback) throws Exception;

    /**
     * 清空所有index
     *
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean removeAll() throws Exception;

    /**
     * umountDir
     *
     * @param pid    父文件夹id
     * @param dirIds dirIds
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean umountDir(String pid, String dirIds) throws Exception;

    /**
     * umountDir
     *
     * @param mountMap mountMap, key->pid,value->dirIds
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean umountDir(Map<String, String> mountMap) throws Exception;

    /**
     * 移动文件夹/报表
     *
     * @param pid    父文件夹id
     * @param dirIds 需要移动的文件
     * @return 是否成功
     * @throws Exception 异常
     */
    boolean mountDir(String pid, String dirIds) throws Exception;

    /**
     * mountDir
     *
     * @param mountMap mountMap key->pid,value->dirIds
     * @return boolean
     * @throws Exception 异常
     */
    boolean mountDir(Map<String, String> mountMap) throws Exception;

    //==================================================================================================================
    //================================不要后台调用，只限定request调用======================================================
    //==================================================================================================================

    /**
     * 根据session打开session获取到全量的ReportIndex
     *
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getAllReportIndexWhenSessionOpen() throws Exception;

    /**
     * session打开情况下根据id获取ReportIndex
     *
     * @param id id
     * @return ReportIndex
     * @throws Exception 异常
     */
    ReportIndex getReportIndexByIdWhenSessionOpen(String id) throws Exception;

    /**
     * getAllReportIndexWhenSessionOpen
     *
     * @param userId userId
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getAllReportIndexWhenSessionOpen(String userId) throws Exception;

    /**
     * getChildReportIndexWhenSessionOpen
     *
     * @param folderId folderId
     * @return list
     * @throws Exception 异常
     */
    List<ReportIndex> getChildReportIndexWhenSessionOpen(String folderId) throws Exception;

    /**
     * 保存当前的分享信息
     */
    boolean saveShareInfo(ShareContext context);

    /**
     * 获取当前的分享信息
     */
    ShareIndex getShareInfo(ShareContext context);
}
