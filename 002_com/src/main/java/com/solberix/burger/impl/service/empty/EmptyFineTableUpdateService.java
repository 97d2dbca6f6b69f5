/*
 * Implements FineTableUpdateService with no update engine behind it: every method ignores its
 * arguments and returns a constant. Queries for settings, status, space, paths, monitor tasks,
 * schedules and role names return null. The three trigger methods return Optional.empty(), boolean
 * checks and actions return false, and every void method, including the setting saves and the
 * schedule controls, returns with no effect. No setting is stored, so a value passed to
 * saveGlobalUpdateSetting is not returned by getGlobalUpdateSetting, which yields null.
 */
package com.solberix.burger.impl.service.empty;

import com.solberix.burger.api.bean.configuration.update.SpaceResultBean;
import com.solberix.burger.api.bean.configuration.update.TableRecordResultBean;
import com.solberix.burger.api.bean.configuration.update.UpdatePreviewTableBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorDetailBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateMonitorTaskDataBean;
import com.solberix.burger.api.bean.configuration.update.monitor.UpdateTaskConditionBean;
import com.solberix.burger.api.bean.configuration.update.schedule.UpdateScheduleTaskBean;
import com.solberix.burger.api.bean.configuration.update.setting.GlobalUpdateSetting;
import com.solberix.burger.api.bean.configuration.update.setting.SpaceDetailResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableLastTimeResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TablePreviewResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateSummaryBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateStatusResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateTimeItem;
import com.solberix.burger.api.request.configuration.table.AnalysisEditStatusBean;
import com.solberix.burger.api.response.configuration.table.TableDataStatusResultBean;
import com.solberix.burger.api.response.configuration.update.PathCheckResultBean;
import com.solberix.burger.api.service.FineTableUpdateService;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class EmptyFineTableUpdateService implements FineTableUpdateService {
    @Override
    public TableRecordResultBean getTablesRecord(String packId) {
        return null;
    }

    /**
     * Returns null, not an empty list, so callers iterating the last-update times must check for
     * null first.
     */
    @Override
    public List<TableLastTimeResultBean> getTableLastUpdateTime(String tableID) throws FineEngineException {
        return null;
    }

    @Override
    public void modifyPackSetting(String packId, TableUpdateInfoBean info) throws FineEngineException {

    }

    /**
     * Returns Optional.empty() for every table and for both values of isAll, because no update is
     * started.
     */
    @Override
    public Optional<String> triggerTableUpdate(String tableId, TableUpdateInfoBean info, UserAuthority authorityUser, boolean isAll) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Optional<String> triggerPackUpdate(String packId, UserAuthority authorityUser, UserInfo userInfo) throws FineEngineException {
        return Optional.empty();
    }

    /**
     * Like the table and package triggers, this gives Optional.empty() whether isAll is true or
     * false.
     */
    @Override
    public Optional<String> triggerGlobalUpdate(UserAuthority authorityUser, boolean isAll) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public TableUpdateInfoBean getPackUpdateSetting(String packId) throws FineEngineException {
        return null;
    }

    @Override
    public UpdateStatusResultBean getPackUpdateStatus(String packId) throws FineEngineException {
        return null;
    }

    @Override
    public UpdateStatusResultBean getTableUpdateState(String tableId) throws FineEngineException {
        return null;
    }

    /**
     * Accepts any setting, including null, and discards it without throwing.
     */
    @Override
    public void saveGlobalUpdateSetting(GlobalUpdateSetting info) throws FineEngineException {

    }

    @Override
    public GlobalUpdateSetting getGlobalUpdateSetting() throws FineEngineException {
        return null;
    }

    @Override
    public void setTableUpdateSetting(TableRecordResultBean tableRecordResultBean) throws FineEngineException {

    }

    @Override
    public TablePreviewResultBean getTableUpdatePreview(UpdatePreviewTableBean updatePreviewTableBeans) throws FineEngineException {
        return null;
    }

    /**
     * Returns false on every call, because no state is tracked that could make it true.
     */
    @Override
    public boolean shouldUpdate() {
        return false;
    }

    @Override
    public String getUpdatePath(UserInfo userInfo) throws FineEngineException {
        return null;
    }

    /**
     * Rejects every new path with false and stores nothing, so getUpdatePath keeps returning null.
     */
    @Override
    public boolean updatePath(String newPath, UserInfo userInfo) throws FineEngineException {
        return false;
    }

    /**
     * The list-taking space queries return null rather than an empty map for any ids, including an
     * empty list.
     */
    @Override
    public Map<String, SpaceResultBean> getPackageSpaceInfo(List<String> packageId) {
        return null;
    }

    @Override
    public SpaceResultBean getTableSpaceInfo(String tableId) throws FineEngineException {
        return null;
    }

    @Override
    public Map<String, SpaceResultBean> getTableSpaceInfo(List<String> tableId) throws FineEngineException {
        return null;
    }

    @Override
    public SpaceResultBean getUpdateSpace() {
        return null;
    }

    @Override
    public SpaceDetailResultBean getUpdateSpaceInfo() throws FineEngineException {
        return null;
    }

    /**
     * No check is made on the path, so callers get null instead of a result bean for any path and
     * user.
     */
    @Override
    public PathCheckResultBean checkUpdatePath(String path, UserInfo userInfo) throws FineEngineException {
        return null;
    }

    @Override
    public boolean checkTableEditAfterUpdate(String currentTableId) throws FineEngineException {
        return false;
    }

    @Override
    public List<TableUpdateStatusResultBean> getTableUpdateCombinedStatus(List<String> tableIds, boolean onlyHasConnection) throws FineEngineException {
        return null;
    }

    @Override
    public TableUpdateSummaryBean getTableUpdateSummary(String tableId) throws FineEngineException {
        return null;
    }

    @Override
    public TableDataStatusResultBean getTableDataStatus(String tableName) throws FineEngineException {
        return null;
    }

    @Override
    public void commitAnalysisEditStatus(AnalysisEditStatusBean analysisEditStatusBean) throws FineEngineException {

    }

    /**
     * Answers false on every call, and the declared FineUnknownEngineException is never thrown.
     */
    @Override
    public boolean isCluster() throws FineUnknownEngineException {
        return false;
    }

    @Override
    public UpdateStatusResultBean getGlobalUpdateStatus() {
        return null;
    }

    @Override
    public UpdateMonitorTaskDataBean getMonitorTasks(UpdateTaskConditionBean bean) {
        return null;
    }

    @Override
    public UpdateMonitorTaskBean getMonitorTaskWithInstanceId(String instanceId) {
        return null;
    }

    /**
     * Returns null rather than an empty set, so role names cannot be iterated without a null
     * check.
     */
    @Override
    public Set<String> getAllRoleName() {
        return null;
    }

    @Override
    public UpdateMonitorDetailBean getMonitorTaskDetail(UpdateMonitorTaskBean argv) {
        return null;
    }

    /**
     * No task runs here, so cancelling any task name reports false.
     */
    @Override
    public boolean cancelRunningTask(String taskName) {
        return false;
    }

    @Override
    public List<UpdateScheduleTaskBean> getAllScheduleTask() {
        return null;
    }

    /**
     * Pause, resume, trigger, delete and modify of schedule tasks all return with no effect, and
     * getAllScheduleTask reports null, so there is never a schedule to act on.
     */
    @Override
    public void setScheduleTaskPause(String name) {

    }

    @Override
    public void setScheduleTaskResume(String name) {

    }

    /**
     * The remote authority is ignored, and although FineEngineException is declared, no exception
     * is thrown.
     */
    @Override
    public void triggerScheduleTask(String name, UserAuthority remote) throws FineEngineException {

    }

    @Override
    public void deleteScheduleTask(String name) {

    }

    @Override
    public void modifyScheduleTask(String taskName, UpdateTimeItem timeItem) {

    }
}
