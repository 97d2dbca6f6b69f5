/*
 * Bridges table-update requests to three shared back ends. The dispatch service handles the update
 * path, storage space, SQL previews and edit status. The schedule service handles triggers and
 * settings for the global, package and table scopes, and also schedule jobs with their
 * notifications. The monitor log service handles task history and cancellation. Path operations
 * and the global trigger are allowed for admins only, while package and table triggers check
 * privileges first. Table names are turned into configuration ids before most table-scope schedule
 * calls.
 */
package com.solberix.burger.impl.service;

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
import com.solberix.burger.impl.service.helper.FineUpdateBeanUtils;
import com.solberix.burger.impl.service.helper.PrivilegeUtils;
import com.solberix.burger.impl.service.update.monitor.MonitorLogService;
import com.solberix.burger.impl.service.update.monitor.MonitorLogServiceImpl;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.exception.platform.FineUnknownUserException;
import com.solberix.common.exception.platform.FineUserExecuteException;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.update.api.DispatchService;
import com.solberix.update.api.ScheduleService;
import com.solberix.update.api.UpdateCell;
import com.solberix.update.dispatch.path.FinePathCheckInfo;
import com.solberix.update.dispatch.preview.PreviewModel;
import com.solberix.update.dispatch.preview.SqlPreviewModel;
import com.solberix.update.schedule.api.ScheduleJobService;
import com.solberix.update.schedule.notify.utils.NotifyTransUtils;
import com.solberix.update.schedule.update.meta.updateSetting.DirectGlobalUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectPackageUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectTableUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSetting;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

@Service
public class FineTableUpdateServiceImpl implements FineTableUpdateService {
    /**
     * An update type of 0 counts as unset; checkUpdateType replaces it with 1 before table
     * settings are saved.
     */
    private static final int NONE_UPDATE_TYPE = 0;
    /**
     * These services are fetched once when the class loads and shared by every instance; the
     * private accessors below only return them.
     */
    private static final DispatchService dispatch = UpdateCell.dispatch();
    private static final ScheduleService schedule = UpdateCell.schedule();
    private static final MonitorLogService monitor = new MonitorLogServiceImpl();

    /**
     * Copies each map key into its bean's table name, so every saved setting carries the name it
     * was keyed by; an empty map is left alone.
     */
    private static void initTableName(TableRecordResultBean tableUpdateSetting) {
        Map<String, TableUpdateInfoBean> settings = tableUpdateSetting.getSettings();
        if (CollectionUtils.isNotEmptyMap(settings)) {
            for (String key : settings.keySet()) {
                TableUpdateInfoBean info = settings.get(key);
                info.setTableName(key);
            }
        }
    }

    private DispatchService dispatch() {
        return dispatch;
    }

    private ScheduleService schedule() {
        return schedule;
    }

    private MonitorLogService monitor() {
        return monitor;
    }

    @Override
    public boolean shouldUpdate() {
        // Reads the schedule service through UpdateCell on each call instead of the cached field.
        return UpdateCell.schedule().global().isCheckUpdate();
    }

    @Override
    public String getUpdatePath(UserInfo userInfo) throws FineEngineException {
        // Non-admins get an empty string plus a logged warning instead of an exception.
        if (userInfo.isAdmin()) {
            return dispatch().updatePath();
        } else {
            FineLoggerFactory.getLogger().warn(userInfo.getUserId() + " has no getUpdatePath auth");
        }
        return "";
    }

    @Override
    public boolean updatePath(String newPath, UserInfo userInfo) {
        if (userInfo.isAdmin()) {
            // The path is validated before it is written, so a failed check leaves the current
            // path unchanged; both refusal branches fall through to false.
            PathCheckResultBean pathCheckResultBean = dispatch().checkPath(newPath);
            if (pathCheckResultBean.isSucceed()) {
                dispatch().modifyUpdatePath(newPath);
                return true;
            } else {
                FineLoggerFactory.getLogger().warn(newPath + " is illegal!");
            }
        } else {
            FineLoggerFactory.getLogger().warn(userInfo.getUserId() + " has no updatePath auth");
        }
        return false;
    }

    @Override
    public void commitAnalysisEditStatus(AnalysisEditStatusBean analysisEditStatusBean) {
        dispatch().commitAnalysisEditSocketId(analysisEditStatusBean);
    }

    @Override
    public SpaceResultBean getUpdateSpace() {
        return dispatch().space().getUsefulSpaceInfo();
    }

    @Override
    public SpaceDetailResultBean getUpdateSpaceInfo() throws FineUnknownEngineException {
        return dispatch().space().getUpdateSpaceInfo();
    }

    @Override
    public PathCheckResultBean checkUpdatePath(String path, UserInfo userInfo) {
        if (userInfo.isAdmin()) {
            return dispatch().checkPath(path);
        } else {
            FineLoggerFactory.getLogger().warn(userInfo.getUserId() + " has no checkUpdatePath auth");
        }
        // Non-admins never reach the real check and always get a failed result with the NOT_PATH
        // code and message.
        return PathCheckResultBean.create(false, FinePathCheckInfo.NOT_PATH.getStatusCode(),
                FinePathCheckInfo.getMessage(FinePathCheckInfo.NOT_PATH));
    }

    @Override
    public Optional<String> triggerGlobalUpdate(UserAuthority user, boolean useApi) throws FineEngineException {
        UserInfo userInfo = user.getUser().getInfo();
        if (userInfo.isAdmin()) {
            // When useApi is true, the update runs as the schedule service's API user instead of
            // the caller; no table info is passed.
            return schedule().global().trigger(DirectGlobalUpdateSetting.create(null), useApi ?
                    schedule().user().getAPIUser()
                    : userInfo);
        } else {
            // Non-admins get an empty Optional and no log entry.
            return Optional.empty();
        }
    }

    @Override
    public boolean isCluster() throws FineUnknownEngineException {
        return dispatch().isCluster();
    }

    @Override
    public UpdateStatusResultBean getGlobalUpdateStatus() {
        // The global scope is keyed by the fixed id __global_update__, the same key
        // getGlobalUpdateSetting reads.
        return schedule().global().createUpdateStatus("__global_update__");
    }

    @Override
    public UpdateMonitorTaskDataBean getMonitorTasks(UpdateTaskConditionBean condition) {
        return monitor().getMonitorTaskWithCondition(condition);
    }

    @Override
    public UpdateMonitorTaskBean getMonitorTaskWithInstanceId(String taskInstanceId) {
        return monitor().getMonitorTaskWithInstanceId(taskInstanceId);
    }

    @Override
    public Set<String> getAllRoleName() {
        return monitor().getAllRoles();
    }

    @Override
    public UpdateMonitorDetailBean getMonitorTaskDetail(UpdateMonitorTaskBean monitorTaskBean) {
        return monitor().getMonitorTaskDetail(monitorTaskBean);
    }

    @Override
    public boolean cancelRunningTask(String taskInstanceId) {
        return monitor().cancelRunningTask(taskInstanceId);
    }

    @Override
    public List<UpdateScheduleTaskBean> getAllScheduleTask() {
        // Each schedule job from the schedule service is converted to a bean by
        // FineUpdateBeanUtils, keeping the service's order.
        return schedule().scheduleJob().getAllScheduleJobs().stream().map(FineUpdateBeanUtils::transScheduleVOToBean).collect(Collectors.toList());
    }

    @Override
    public void setScheduleTaskPause(String id) {
        ScheduleJobService scheduleJobService = schedule().scheduleJob();
        // An unknown id is ignored silently; this holds for resume, trigger, delete and modify as
        // well.
        scheduleJobService.getScheduleJobEntityWithId(id).ifPresent(scheduleJobService::pauseScheduleJob);
    }

    @Override
    public void setScheduleTaskResume(String id) {
        ScheduleJobService scheduleJobService = schedule().scheduleJob();
        scheduleJobService.getScheduleJobEntityWithId(id).ifPresent(scheduleJobService::resumeScheduleJob);
    }

    @Override
    public void triggerScheduleTask(String id, UserAuthority user) throws FineUnknownUserException, FineUserExecuteException {
        UserInfo userInfo = user.getUser().getInfo();
        ScheduleJobService scheduleJobService = schedule().scheduleJob();
        scheduleJobService.getScheduleJobEntityWithId(id).ifPresent(entity -> scheduleJobService.triggerScheduleJob(entity, userInfo));
    }

    @Override
    public void deleteScheduleTask(String id) {
        ScheduleJobService scheduleJobService = schedule().scheduleJob();
        scheduleJobService.getScheduleJobEntityWithId(id).ifPresent(entity -> {
            scheduleJobService.deleteScheduleJob(entity);
            // The notification settings stored under the job's id are removed together with the
            // job.
            schedule().notifyService().delete(entity.getId());
        });
    }

    @Override
    public void modifyScheduleTask(String id, UpdateTimeItem updateTimeItem) {
        ScheduleJobService scheduleJobService = schedule().scheduleJob();
        scheduleJobService.getScheduleJobEntityWithId(id).ifPresent(entity -> {
            scheduleJobService.updateScheduleTaskInfo(entity, updateTimeItem);
            // Notification settings are saved under the job id after its time info has been
            // updated.
            schedule().notifyService().save(NotifyTransUtils.tranToVO(entity.getId(), updateTimeItem.getNotify()));
        });
    }

    @Override
    public void saveGlobalUpdateSetting(GlobalUpdateSetting info) {
        // The global setting is stored as a table-style info bean, so only its time list is
        // carried over.
        TableUpdateInfoBean updateInfo = new TableUpdateInfoBean();
        updateInfo.setTimeList(info.getSettings());
        schedule().global().save(DirectGlobalUpdateSetting.create(updateInfo));
    }

    @Override
    public GlobalUpdateSetting getGlobalUpdateSetting() {
        DirectUpdateSetting updateSetting = schedule().global().getUpdateSetting("__global_update__");
        // With nothing stored, the caller gets an empty setting with no id.
        if (updateSetting == null) {
            return new GlobalUpdateSetting();
        } else {
            GlobalUpdateSetting globalUpdateInfo = new GlobalUpdateSetting();
            // The time list is read through getTableUpdateInfo with no null check, so the stored
            // setting is expected to hold info.
            globalUpdateInfo.setSettings(updateSetting.getTableUpdateInfo().getTimeList());
            globalUpdateInfo.setId("__global_update__");
            return globalUpdateInfo;
        }
    }

    @Override
    public Optional<String> triggerPackUpdate(String packId, UserAuthority user, UserInfo userInfo) {
        // Only admins or users who can manage this package may trigger it; an unknown user
        // resolves through orUnknown. The update then runs as the separately passed userInfo.
        if (!user.getUser().getOptional().orUnknown().isAdmin() && !user.isGroupPackManageable(GroupPackNode.pack(packId))) {
            return Optional.empty();
        }
        return schedule().pack().trigger(DirectPackageUpdateSetting.createWithPackageId(packId, null), userInfo);
    }

    @Override
    public void modifyPackSetting(String packId, TableUpdateInfoBean info) {
        schedule().pack().save(DirectPackageUpdateSetting.createWithPackageId(packId, info));
    }

    @Override
    public UpdateStatusResultBean getPackUpdateStatus(String packId) {
        return schedule().pack().createUpdateStatus(packId);
    }

    @Override
    public TableUpdateInfoBean getPackUpdateSetting(String packId) {
        // The stored package setting is read with no null check before its info is taken.
        return schedule().pack().getUpdateSetting(packId).getTableUpdateInfo();
    }

    private SpaceResultBean getPackageSpaceInfo(String packId) {
        return dispatch().space().getPackageSpaceInfo(packId);
    }

    @Override
    public Map<String, SpaceResultBean> getPackageSpaceInfo(List<String> packIds) {
        // Each package is looked up on its own. Any failure is replaced with an empty
        // SpaceResultBean, so one bad id does not drop the others. For example, ids [a, b] where b
        // throws give {a: real info, b: empty bean}. An empty list gives an empty map.
        Map<String, SpaceResultBean> spaceInfoMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(packIds)) {
            for (String packId : packIds) {
                try {
                    spaceInfoMap.put(packId, getPackageSpaceInfo(packId));
                } catch (Exception e) {
                    spaceInfoMap.put(packId, new SpaceResultBean());
                }
            }
        }
        return spaceInfoMap;
    }

    @Override
    public Optional<String> triggerTableUpdate(String tableName, TableUpdateInfoBean info,
                                               UserAuthority user, boolean useApi) throws FineEngineException {
        // checkTrigger returns true when the trigger is refused, so refusal yields an empty
        // Optional.
        if (checkTrigger(tableName, user)) {
            return Optional.empty();
        }
        // tableId throws FineTableAbsentException if the configuration has no table of that name.
        return schedule().table().trigger(DirectTableUpdateSetting.createWithId(tableId(tableName), info),
                useApi ? schedule().user().getAPIUser() : user.getUser().getInfo());
    }

    // true means the trigger is refused: table missing, not visible, or not editable by a non-admin
    private boolean checkTrigger(String tableName, UserAuthority user) throws FineEngineException {
        TableCell tableCell = SpiderCellCreator.getCellProvider().tableCell();
        // A table that does not exist is refused before any visibility lookup.
        if (!tableCell.isTableExist(tableName)) {
            return true;
        }

        Optional<FineBusinessTable> singleTable = tableCell.getSingleTable(tableName, user);
        // An empty Optional means the table is not visible to the user and is refused. A visible
        // table passes for admins, and for non-admins only when PrivilegeUtils finds it editable.
        return singleTable.map(fineBusinessTable -> !user.getUser().getOptional().orUnknown().isAdmin() && !PrivilegeUtils.isTableEditable(fineBusinessTable, user)).orElse(true);
    }

    @Override
    public List<TableLastTimeResultBean> getTableLastUpdateTime(String tableName) throws FineEngineException {
        // Last-update times are looked up by table id, not by name.
        return schedule().table().createGenerateInfo(tableId(tableName));
    }

    @Override
    public TablePreviewResultBean getTableUpdatePreview(UpdatePreviewTableBean tableBean) throws FineUnknownEngineException {
        String sql = tableBean.getSql();
        String connectionName = tableBean.getConnectionName();
        // The preview is built from the table name, SQL text and connection name, then run by the
        // dispatch service.
        PreviewModel previewModel = SqlPreviewModel.create(tableBean.getTableName(), sql, connectionName);
        return dispatch().previewIncreaseSql(previewModel);
    }

    @Override
    public TableRecordResultBean getTablesRecord(String tableName) {
        TableRecordResultBean tableUpdateSetting = new TableRecordResultBean();
        tableUpdateSetting.setTableName(tableName);
        try {
            // Any failure, including a missing table, is logged, and the bean is returned with
            // only its table name set.
            TableUpdateInfoBean tableUpdateInfo = schedule().table().getUpdateSetting(tableId(tableName)).getTableUpdateInfo();
            // Both puts use the same key, so the map ends with one entry keyed by the table name,
            // holding the stored info.
            LinkedHashMap<String, TableUpdateInfoBean> settings = new LinkedHashMap<>();
            settings.put(tableName, new TableUpdateInfoBean());
            settings.put(tableName, tableUpdateInfo);
            tableUpdateSetting.setSettings(settings);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return tableUpdateSetting;
    }

    @Override
    public UpdateStatusResultBean getTableUpdateState(String tableName) throws FineEngineException {
        return schedule().table().createUpdateStatus(tableId(tableName));
    }

    @Override
    public void setTableUpdateSetting(TableRecordResultBean setting) {
        // Order matters: unset update types are defaulted and names are copied from the keys
        // before any entry is saved.
        checkUpdateType(setting);
        initTableName(setting);
        for (Map.Entry<String, TableUpdateInfoBean> entry : setting.getSettings().entrySet()) {
            TableUpdateInfoBean value = entry.getValue();
            String tableName = entry.getKey();
            // Ids come from the IdNameTranslatorFactory provider here, not from the tableId helper
            // used elsewhere.
            String entryId = IdNameTranslatorFactory.getProvider().getTableId(tableName);
            schedule().table().save(DirectTableUpdateSetting.createWithId(entryId, value));
        }
    }

    @Override
    public TableDataStatusResultBean getTableDataStatus(String tableName) throws FineUnknownEngineException {
        // Unlike the trigger and status calls, this passes the table name, not its id.
        return schedule().table().getTableDataStatus(tableName);
    }

    @Override
    public SpaceResultBean getTableSpaceInfo(String tableName) {
        return dispatch().space().getTableSpaceInfo(tableName);
    }

    @Override
    public Map<String, SpaceResultBean> getTableSpaceInfo(List<String> tableNames) {
        // Failures are handled as in the package variant: a failing name maps to an empty
        // SpaceResultBean, and an empty list gives an empty map.
        Map<String, SpaceResultBean> spaceInfoMap = new HashMap<>();
        if (com.solberix.utils.CollectionUtils.isNotEmpty(tableNames)) {
            for (String tableName : tableNames) {
                try {
                    spaceInfoMap.put(tableName, getTableSpaceInfo(tableName));
                } catch (Exception e) {
                    spaceInfoMap.put(tableName, new SpaceResultBean());
                }
            }
        }
        return spaceInfoMap;
    }

    @Override
    public List<TableUpdateStatusResultBean> getTableUpdateCombinedStatus(List<String> tableName, boolean ignoreDiffConf)
            throws FineUnknownEngineException {
        // The whole list of names goes to the schedule service in one call.
        return schedule().table().getTableUpdateCombinedStatus(tableName, ignoreDiffConf);
    }

    @Override
    public TableUpdateSummaryBean getTableUpdateSummary(String tableName) throws FineEngineException {
        return schedule().table().getTableUpdateSummary(tableName);
    }

    @Override
    public boolean checkTableEditAfterUpdate(String tableName) {
        return schedule().table().checkTableEditAfterUpdate(tableName);
    }

    /**
     * Changes the beans in place, for example updateType 0 becomes 1 while 1 or any other value is
     * left as is.
     */
    private void checkUpdateType(TableRecordResultBean setting) {
        for (String updateInfoKey : setting.getSettings().keySet()) {
            TableUpdateInfoBean updateInfo = setting.getSettings().get(updateInfoKey);
            if (updateInfo.getUpdateType() == NONE_UPDATE_TYPE) {
                updateInfo.setUpdateType(1);
            }
        }
    }

    private String tableId(String tableName) throws FineEngineException {
        // Looks the name up in the table configuration and throws FineTableAbsentException when no
        // table matches.
        return ConfManager.tables().tableOfName(tableName).orElseThrow(FineTableAbsentException::new).getTableId();
    }
}
