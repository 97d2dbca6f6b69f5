/*
 * Declares the contract for data-update work on tables and packs. It covers update settings at
 * table, pack and global scope, triggering updates, status and space reporting, the update path,
 * and the monitor and schedule task lists. Tables and packs are addressed by string ids or names,
 * and scheduled tasks by taskId. The save methods of FineTableService take an instance of this
 * interface as a parameter, so table saving relies on an implementation of it.
 */
package com.solberix.burger.api.service;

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
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.foundation.api.service.FineService;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public interface FineTableUpdateService extends FineService {

    TableRecordResultBean getTablesRecord(String packId);

    List<TableLastTimeResultBean> getTableLastUpdateTime(String packId) throws FineEngineException;

    /**
     * Takes the same TableUpdateInfoBean type that getPackUpdateSetting returns and
     * triggerTableUpdate accepts, so one bean shape carries update settings across these calls.
     */
    void modifyPackSetting(String packId, TableUpdateInfoBean tableUpdateInfo) throws FineEngineException;

    /**
     * The result is an Optional rather than a nullable String, so callers must handle the empty
     * case explicitly.
     */
    Optional<String> triggerTableUpdate(String tableId, TableUpdateInfoBean tableUpdateInfo, UserAuthority userAuthority, boolean isIgnore) throws FineEngineException;

    /**
     * Of the three trigger methods, only the pack trigger takes a UserInfo as well as the
     * authority; the table and global triggers take a boolean isIgnore instead.
     */
    Optional<String> triggerPackUpdate(String packId, UserAuthority userAuthority, UserInfo userInfo) throws FineEngineException;

    Optional<String> triggerGlobalUpdate(UserAuthority userAuthority, boolean isIgnore) throws FineEngineException;

    TableUpdateInfoBean getPackUpdateSetting(String packId) throws FineEngineException;

    UpdateStatusResultBean getPackUpdateStatus(String packId) throws FineEngineException;

    UpdateStatusResultBean getTableUpdateState(String tableId) throws FineEngineException;

    /**
     * Paired with getGlobalUpdateSetting below, which returns the same GlobalUpdateSetting type.
     */
    void saveGlobalUpdateSetting(GlobalUpdateSetting setting) throws FineEngineException;

    GlobalUpdateSetting getGlobalUpdateSetting() throws FineEngineException;

    /**
     * Takes the TableRecordResultBean type that getTablesRecord returns for a pack, so a record
     * can be read, edited and written back through this pair.
     */
    void setTableUpdateSetting(TableRecordResultBean recordResultBean) throws FineEngineException;

    TablePreviewResultBean getTableUpdatePreview(UpdatePreviewTableBean previewTableBean) throws FineEngineException;

    boolean shouldUpdate();

    /**
     * getUpdatePath, updatePath and checkUpdatePath are all scoped by a UserInfo; checkUpdatePath
     * returns a result bean instead of the bare boolean that updatePath gives.
     */
    String getUpdatePath(UserInfo userInfo) throws FineEngineException;

    boolean updatePath(String path, UserInfo userInfo) throws FineEngineException;

    Map<String, SpaceResultBean> getPackageSpaceInfo(List<String> packSpaceIds);

    /**
     * Single-table overload; the list overload below returns one SpaceResultBean per entry in a
     * map keyed by String.
     */
    SpaceResultBean getTableSpaceInfo(String tableName) throws FineEngineException;

    Map<String, SpaceResultBean> getTableSpaceInfo(List<String> tableIds) throws FineEngineException;

    SpaceResultBean getUpdateSpace();


    SpaceDetailResultBean getUpdateSpaceInfo() throws FineEngineException;


    PathCheckResultBean checkUpdatePath(String path, UserInfo userInfo) throws FineEngineException;


    boolean checkTableEditAfterUpdate(String tableName) throws FineEngineException;

    /**
     * Takes a batch of ids and returns a list of status beans; the boolean flag is passed through
     * to the implementation.
     */
    List<TableUpdateStatusResultBean> getTableUpdateCombinedStatus(List<String> ids, boolean isTableBackGround) throws FineEngineException;

    TableUpdateSummaryBean getTableUpdateSummary(String tableName) throws FineEngineException;

    TableDataStatusResultBean getTableDataStatus(String tableName) throws FineEngineException;

    void commitAnalysisEditStatus(AnalysisEditStatusBean analysisEditStatusBean) throws FineEngineException;

    /**
     * Declares the narrower FineUnknownEngineException rather than FineEngineException.
     */
    boolean isCluster() throws FineUnknownEngineException;

    UpdateStatusResultBean getGlobalUpdateStatus();

    /**
     * A task found by getMonitorTaskWithInstanceId can be passed to getMonitorTaskDetail, since
     * that method takes the same UpdateMonitorTaskBean type.
     */
    UpdateMonitorTaskDataBean getMonitorTasks(UpdateTaskConditionBean conditionBean);

    UpdateMonitorTaskBean getMonitorTaskWithInstanceId(String id);

    Set<String> getAllRoleName();

    UpdateMonitorDetailBean getMonitorTaskDetail(UpdateMonitorTaskBean monitorTaskBean);

    boolean cancelRunningTask(String cancelItemId);

    /**
     * Of the schedule task methods, only triggerScheduleTask takes a UserAuthority and declares
     * FineEngineException; pause, resume, delete and modify take just the taskId, plus an
     * UpdateTimeItem for modify.
     */
    List<UpdateScheduleTaskBean> getAllScheduleTask();

    void setScheduleTaskPause(String taskId);

    void setScheduleTaskResume(String taskId);

    void triggerScheduleTask(String taskId, UserAuthority userAuthority) throws FineEngineException;


    void deleteScheduleTask(String taskId);

    void modifyScheduleTask(String taskId, UpdateTimeItem updateTimeItem);
}
