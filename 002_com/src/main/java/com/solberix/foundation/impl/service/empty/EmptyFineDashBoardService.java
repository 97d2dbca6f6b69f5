/*
 * Implements the dashboard service contract without doing any work: save, close and remove calls
 * return at once, and every query answers with a fixed value instead of reading reports. Most
 * lookups return null and the boolean operations return false. Only a few methods return empty
 * collections or freshly built objects, so callers must be ready for null results. Nothing is
 * stored between calls, so the methods can be called in any order and repeated with the same
 * outcome.
 */
package com.solberix.foundation.impl.service.empty;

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
import com.solberix.dashboard.api.bean.report.tree.ReportRootNodeBean;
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
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.foundation.api.bean.handover.EmigrateStatusBean;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EmptyFineDashBoardService implements FineDashBoardService {
    /**
     * Returns without saving anything; the bean and user are ignored, so a later getReportById
     * still gives null.
     */
    @Override
    public void saveReport(ReportBean reportBean, User loginUser) throws Exception {

    }

    @Override
    public void saveReportDirectly(ReportBean reportBean, ReportIndex reportIndex) throws Exception {

    }

    @Override
    public void closeReport(ReportClosedBean reportClosedBean, User loginUser) throws Exception {

    }

    /**
     * Returns null rather than an empty bean, so a caller that dereferences the result must check
     * it first.
     */
    @Override
    public ReportBean getReportById(String id) throws Exception {
        return null;
    }

    @Override
    public ReportBean getReportByIndex(ReportIndex reportIndex) throws Exception {
        return null;
    }

    /**
     * No report or folder is created; null comes back in place of the new index bean.
     */
    @Override
    public ReportIndexBean createNewReport(ReportDirBean reportDirBean, String userId) throws Exception {
        return null;
    }

    @Override
    public ReportIndexBean createNewReportFolder(ReportDirBean reportDirBean, String userId) throws Exception {
        return null;
    }

    /**
     * Both removeDirBean overloads return false, even for an empty list, so a caller checking the
     * result sees every removal as unsuccessful.
     */
    @Override
    public boolean removeDirBean(ReportDirBean reportDirBean, String userId) throws Exception {
        return false;
    }

    @Override
    public boolean removeDirBean(List<ReportDirBean> reportDirBeans, String userId) throws Exception {
        return false;
    }

    /**
     * Nothing is removed, and with no return value the caller gets no sign that the indexes
     * remain.
     */
    @Override
    public void removeReport(List<ReportIndex> reportIndexList) {

    }

    /**
     * Moves and renames return false, matching the other boolean operations here.
     */
    @Override
    public boolean moveReports(List<ReportDirBean> sourceReports, ReportDirBean targetDirReport, String userId) throws Exception {
        return false;
    }

    @Override
    public boolean renameReportDirBean(ReportDirBean reportDirBean, String userId) throws Exception {
        return false;
    }

    /**
     * Unlike most lookups here, the search returns the immutable Collections.emptyMap, so
     * iteration finds nothing and adding entries throws UnsupportedOperationException.
     */
    @Override
    public Map<String, ReportMapBean> searchReportMap(String userId, String keyWord) throws Exception {
        return Collections.emptyMap();
    }

    @Override
    public ReportIndexBean saveAs(MoveReportDirBean moveReportDirBean, String userId) throws Exception {
        return null;
    }

    /**
     * Returns an immutable empty list, so the table is reported as used by no report.
     */
    @Override
    public List<String> getReportByTable(String tableName) {
        return Collections.emptyList();
    }

    @Override
    public String getRelativePathByIndex(ReportIndex reportIndex) {
        return null;
    }

    @Override
    public TablePreviewInfoResponseBean getDashboardTablePreviewInfoByTableName(String tableName, FineAuthorityUser fineAuthorityUser) throws FineEngineException {
        return null;
    }

    /**
     * Returns null, not an empty map, even though the declared result is a map of summaries.
     */
    @Override
    public Map<String, String> getWidgetSummary(Map<String, WidgetSummaryBean> map, Parameters parameters, User user) throws Exception {
        return null;
    }

    /**
     * This lookup and the following list lookups up to searchKeyWord return null rather than an
     * empty list, in contrast to getReportByTable above.
     */
    @Override
    public List<ReportIndexBean> getDashBoardList(ReportDirBean reportDirBean, String userId) throws Exception {
        return null;
    }

    @Override
    public List<ReportWidgetInfoBean> getDashboardWidgetList(String reportId, String userId) throws Exception {
        return null;
    }

    @Override
    public List<ReportWidgetDimensionInfoBean> getWidgetDimensionList(String reportId, String widgetId, String loginUserId) throws Exception {
        return null;
    }

    @Override
    public List<Object> getDimensionValues(ReportWidgetDimensionRequestBean reportWidgetDimensionRequestBean, String userId) throws Exception {
        return null;
    }

    @Override
    public ReportWidgetDimensionResponseBean getDimensionStateInfo(ReportWidgetDimensionsRequestBean reportWidgetDimensionsRequestBean, String userId) throws Exception {
        return null;
    }

    @Override
    public ReportIndexBean createWidgetDashboardByTableName(WidgetReportBean widgetReportBean, String tableName, User user) throws Exception {
        return null;
    }

    @Override
    public List<ReportIndex> getFolderIndexsByUserId(String userId) throws Exception {
        return null;
    }

    @Override
    public List<ReportIndex> getReportIndexsByUserId(String userId) throws Exception {
        return null;
    }

    @Override
    public List<ReportIndex> searchKeyWord(ReportSearchBean reportSearchBean, String userId) throws Exception {
        return null;
    }

    @Override
    public ReportInfoBean getReportIndexInfos(ReportInfoRequestBean reportIndex, String userId) throws Exception {
        return null;
    }

    /**
     * Every index check fails here, whatever bean is passed.
     */
    @Override
    public boolean checkReportIndex(ReportDirBean reportDirBean) throws Exception {
        return false;
    }

    /**
     * Neither emigrateReport overload moves any report; both return null instead of a status bean,
     * whatever the destination path map holds.
     */
    @Override
    public EmigrateStatusBean emigrateReport(User removeUser, User destUser) throws Exception {
        return null;
    }

    @Override
    public EmigrateStatusBean emigrateReport(User removeUser, User destUser, Map<String, Map> destUserPath) throws Exception {
        return null;
    }

    /**
     * Returns true although no watermark is stored and the ip argument is ignored, making this the
     * one update that reports success.
     */
    @Override
    public boolean updateWatermarks(List<WatermarkStatusBean> list, User user, String ip) {
        return true;
    }

    /**
     * Builds a new mutable ArrayList on each call, so a caller may add to it without affecting
     * later calls; the requested ids get no watermark entries.
     */
    @Override
    public List<WatermarkStatusBean> getWatermarks(List<String> list, User user) {
        return new ArrayList<>();
    }

    /**
     * Builds a root node with its no-argument constructor and adds nothing to it, so tree callers
     * get a non-null node to walk.
     */
    @Override
    public ReportTreeNodeBean getReportsTree(User user) {
        return new ReportRootNodeBean();
    }

    /**
     * Returns a null consanguinity bean for any report and user.
     */
    @Override
    public ReportConsanguinityBean getReportConsanguinity(String reportId, User user) {
        return null;
    }
}
