package com.solberix.dashboard.api.service;

import com.solberix.burger.api.response.configuration.table.TablePreviewInfoResponseBean;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.report.MoveReportDirBean;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.report.ReportClosedBean;
import com.solberix.dashboard.api.bean.report.ReportDirBean;
import com.solberix.dashboard.api.bean.report.ReportMapBean;
import com.solberix.dashboard.api.bean.report.ReportSearchBean;
import com.solberix.dashboard.api.bean.report.WatermarkStatusBean;
import com.solberix.dashboard.api.bean.report.WidgetReportBean;
import com.solberix.dashboard.api.bean.report.consanguinity.ReportConsanguinityBean;
import com.solberix.dashboard.api.bean.report.tree.ReportTreeNodeBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.request.report.ReportInfoRequestBean;
import com.solberix.dashboard.api.request.report.ReportWidgetDimensionRequestBean;
import com.solberix.dashboard.api.request.report.ReportWidgetDimensionsRequestBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportIndexBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportInfoBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionInfoBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionResponseBean;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetInfoBean;
import com.solberix.foundation.api.bean.handover.EmigrateStatusBean;
import com.solberix.foundation.api.service.FineService;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;
import java.util.Map;

/**
 * Positional contracts matter here: saveAs takes a MoveReportDirBean and then a userId String, the
 * order ReportSaveAuthAspect casts to; updateWatermarks takes a list, then a User, then an ip
 * String, the order WatermarkLogAspect reads. Reordering parameters of a method wrapped by either
 * aspect breaks its checks or its log fields.
 */
public interface FineDashBoardService extends FineService {
    /**
     * As an interface field, this is implicitly public static final and shared by every
     * implementation.
     */
    String REPORTSUFFIX = ".fbi";

    /**
     * 保存报表
     *
     * @param bean 报表数据
     * @param user 当前登录用户
     */
    void saveReport(ReportBean bean, User user) throws Exception;

    /**
     * 直接保存报表
     *
     * @param reportBean 报表数据
     * @param index      报表索引
     */
    void saveReportDirectly(ReportBean reportBean, ReportIndex index) throws Exception;

    /**
     * 关闭报表
     *
     * @param reportClosedBean 关闭报表的bean
     * @param user             当前用户
     * @throws Exception 异常
     */
    void closeReport(ReportClosedBean reportClosedBean, User user) throws Exception;

    /**
     * 根据报表id获取报表数据
     *
     * @param id 报表id
     * @return 报表数据
     */
    ReportBean getReportById(String id) throws Exception;

    /**
     * 根据报表索引获取报表数据
     *
     * @param index 报表索引
     * @return 报表数据
     */
    ReportBean getReportByIndex(ReportIndex index) throws Exception;

    /**
     * 新建dashboard报表
     *
     * @param dirBean 新建报表的定义
     * @param userId  userId
     * @return ReportIndexBean
     */
    ReportIndexBean createNewReport(ReportDirBean dirBean, String userId) throws Exception;

    /**
     * 新建文件夹
     *
     * @param dirBean 新建文件夹的定义
     * @param userId  userId
     * @return ReportIndexBean
     */
    ReportIndexBean createNewReportFolder(ReportDirBean dirBean, String userId) throws Exception;

    /**
     * 删除report报表
     *
     * @param dirBean 删除目录定义报表
     * @param userId  userId
     * @return 是否删除成功
     */
    boolean removeDirBean(ReportDirBean dirBean, String userId) throws Exception;

    /**
     * 删除多个report报表
     *
     * @param dirBeans 删除目录定义报表列表
     * @param userId   userId
     * @return 是否删除成功
     */
    boolean removeDirBean(List<ReportDirBean> dirBeans, String userId) throws Exception;

    /**
     * Takes resolved indexes and no userId, unlike the removeDirBean overloads, and declares no
     * checked exception.
     */
    void removeReport(List<ReportIndex> fileIndex);

    /**
     * 移动报表
     *
     * @param from   来源
     * @param to     目标
     * @param userId userId
     * @return 是否移动成功
     */
    boolean moveReports(List<ReportDirBean> from, ReportDirBean to, String userId) throws Exception;

    /**
     * 报表重命名
     *
     * @param file    当前文件
     * @param newName 文件新名称
     * @return 是否重命名成功
     */
    boolean renameReportDirBean(ReportDirBean file, String newName) throws Exception;

    /**
     * 搜索指定名称的模糊匹配结果
     *
     * @param name   匹配名
     * @param userId userId
     * @return 匹配结果
     */
    Map<String, ReportMapBean> searchReportMap(String name, String userId) throws Exception;

    /**
     * 报表另存为
     *
     * @param reportDirBean 需要另存的报表
     * @param userId        用户id
     * @return 另存后的报表索引
     * @throws Exception 异常
     */
    ReportIndexBean saveAs(MoveReportDirBean reportDirBean, String userId) throws Exception;


    /**
     * 根据表名获取相关的报表
     *
     * @param tableNames 需要获取相关报表的表名
     */
    List<String> getReportByTable(String tableNames);

    /**
     * 获取报表索引的相对路径
     *
     * @param index 需要获取相对路径的index
     * @return 相对路径
     */
    String getRelativePathByIndex(ReportIndex index);

    /**
     * 根据表名获取表预览信息
     *
     * @param tableName     表名
     * @param authorityUser 当前用户
     * @return 表信息
     */
    TablePreviewInfoResponseBean getDashboardTablePreviewInfoByTableName(String tableName, FineAuthorityUser authorityUser) throws FineEngineException;

    Map<String, String> getWidgetSummary(Map<String, WidgetSummaryBean> widgetInfoBeans, Parameters parameters, User user) throws Exception;

    /**
     * Despite its plural name, reportIndices is a single ReportDirBean.
     */
    List<ReportIndexBean> getDashBoardList(ReportDirBean reportIndices, String userId) throws Exception;

    List<ReportWidgetInfoBean> getDashboardWidgetList(String reportId, String userId) throws Exception;

    /**
     * 获取维度信息列表
     *
     * @param reportId  页面id
     * @param dimension 维度id
     * @param userId    用户id
     * @return 维度信息列表
     * @throws Exception 异常
     */

    List<ReportWidgetDimensionInfoBean> getWidgetDimensionList(String reportId, String dimension, String userId) throws Exception;

    List<Object> getDimensionValues(ReportWidgetDimensionRequestBean dimensionRequestBean, String userId) throws Exception;

    ReportWidgetDimensionResponseBean getDimensionStateInfo(ReportWidgetDimensionsRequestBean requestBean, String userId) throws Exception;

    /**
     * Takes both a userId and a separate superUser; the signature does not require them to be the
     * same account.
     */
    ReportIndexBean createWidgetDashboardByTableName(WidgetReportBean reportBean, String userId, User superUser) throws Exception;

    /**
     * 获取当前用户下的所有文件夹
     *
     * @param userId 用户id
     * @return 文件夹索引列表
     */
    List<ReportIndex> getFolderIndexsByUserId(String userId) throws Exception;

    /**
     * 获取当前用户下的所有报表信息
     *
     * @param userId 用户id
     * @return 报表索引列表
     */
    List<ReportIndex> getReportIndexsByUserId(String userId) throws Exception;

    /**
     * 根据关键字检索报表
     *
     * @param bean   搜索条件
     * @param userId 用户id
     * @return 报表list
     * @throws Exception 异常
     */
    List<ReportIndex> searchKeyWord(ReportSearchBean bean, String userId) throws Exception;

    ReportInfoBean getReportIndexInfos(ReportInfoRequestBean requestBean, String userId) throws Exception;

    boolean checkReportIndex(ReportDirBean fileIndex) throws Exception;

    EmigrateStatusBean emigrateReport(User fromUser, User toUser) throws Exception;

    /**
     * The extra resultPut map uses raw Map values, so its entries are not type-checked at compile
     * time.
     */
    EmigrateStatusBean emigrateReport(User fromUser, User toUser, Map<String, Map> resultPut) throws Exception;

    /**
     * Returns a boolean and declares no checked exception; callers must test the result instead of
     * catching a failure.
     */
    boolean updateWatermarks(List<WatermarkStatusBean> watermarkStatusBeans, User user, String ip);

    /**
     * Reads back WatermarkStatusBean entries, the same type that updateWatermarks accepts.
     */
    List<WatermarkStatusBean> getWatermarks(List<String> collect, User user);

    /**
     * Both this and getReportConsanguinity are scoped by a User object rather than a userId
     * String.
     */
    ReportTreeNodeBean getReportsTree(User user);

    ReportConsanguinityBean getReportConsanguinity(String reportId, User user);
}
