/*
 * Answers queries about table loads and starts loads. Log and status queries expand a table into
 * its base parent tables through TableDependencyHelper, then read update logs from the monitor
 * manager or statuses from the shared TaskStatusManager singleton. Sync and edit checks turn a
 * table name into an id through the common bundle of UpdateCoreService, with "" standing in when
 * the name is unknown. Loads are started from the scheduler entities stored for the table, or from
 * entities built out of the given setting when none are stored.
 */
package com.solberix.update.schedule.impl;

import com.solberix.burger.api.bean.configuration.update.setting.TableLastTimeResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateSummaryBean;
import com.solberix.burger.api.bean.configuration.update.setting.UpdateStatusResultBean;
import com.solberix.burger.api.bean.info.MsgInfoBean;
import com.solberix.burger.api.response.configuration.table.TableDataStatusResultBean;
import com.solberix.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.exception.AncestorTableModifyWarning;
import com.solberix.exception.CurrentTableModifyWarning;
import com.solberix.exception.RealTimeWarning;
import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.common.Status;
import com.solberix.update.core.impl.exception.ConfigAbsentException;
import com.solberix.update.core.impl.status.TaskStatusManager;
import com.solberix.update.core.impl.status.table.TableDataStatusCreator;
import com.solberix.update.core.impl.status.table.processor.TableUpdateCombinedStatusCreator;
import com.solberix.update.core.impl.synchronism.EntryInfoSynchroChecker;
import com.solberix.update.core.impl.task.wrap.job.TaskInfoWrapFactory;
import com.solberix.update.core.impl.utils.UpdateServiceUtils;
import com.solberix.update.impl.schedule.meta.CustomSchedulerJobEntity;
import com.solberix.update.monitor.bean.TableMonitorSummary;
import com.solberix.update.monitor.bean.TableUpdateLog;
import com.solberix.update.monitor.utils.UpdateMonitorUtils;
import com.solberix.update.schedule.api.TableService;
import com.solberix.update.schedule.update.factory.TableLoadEntityFactory;
import com.solberix.update.schedule.update.meta.updateSetting.DirectTableUpdateSetting;
import com.solberix.update.schedule.update.meta.updateSetting.DirectUpdateSetting;
import com.solberix.update.schedule.update.service.AbstractService;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.engine.distribute.local.scheduler.job.TableLoadJob;
import com.fr.engine.distribute.local.scheduler.job.TableLoadJobBuilder;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class TableUpdateService extends AbstractService implements TableService {
    @Override
    public List<TableLastTimeResultBean> createGenerateInfo(String tableId) {
        // 根据id获取所有的终级table
        Collection<String> baseTableIdList = getBaseTableIdList(tableId);
        // A non-complex table reads its own logs, newest end time first: logs ending at 100 and at
        // 200 come out as 200, then 100, each labelled with the transfer name.
        if (!UpdateCoreService.bundle().common().isComplexTable(tableId)) {
            final String tableName = UpdateCoreService.bundle().common().getTransferName(tableId);
            List<TableUpdateLog> list = UpdateCell.monitor().manager().queryTableUpdateLog(tableId);
            return list.stream()
                    .sorted(Comparator.comparingLong(TableUpdateLog::getEndTime).reversed())
                    .map(l -> createUpdateLog(l, tableName))
                    .collect(Collectors.toList());
        } else {
            List<TableLastTimeResultBean> analysisTableUpdateLog = new ArrayList<TableLastTimeResultBean>();
            // Each base id is passed back through this method and the results are joined in the
            // order the ids come from the helper.
            baseTableIdList.forEach(child -> analysisTableUpdateLog.addAll(createGenerateInfo(child)));
            return analysisTableUpdateLog;
        }
    }

    /**
     * Asks the helper about a one-element set and takes the entry for this table from the returned
     * map. Ids with no entry info reach the helper as null.
     */
    private Collection<String> getBaseTableIdList(String tableId) {
        // 根据id获取所有的终级table
        return new TableDependencyHelper()
                .getBaseFatherTableIds(Collections.singleton(tableId),
                        id -> UpdateCoreService.bundle().common().getEntryInfo(id).orElse(null))
                .get(tableId);
    }

    @Override
    public UpdateStatusResultBean createUpdateStatus(String id) {
        UpdateStatusResultBean updateStatus = new UpdateStatusResultBean();
        List<Status> expectStatus = new ArrayList<>();
        Status targetTableStatus = TaskStatusManager.getInstance().getStatusByTableId(id);
        CollectionUtils.putIfNotNull(expectStatus, targetTableStatus);
        // 拿到所有的依赖父表
        Collection<String> allInterceptAnalysisTableId = getBaseTableIdList(id);
        // Counts the target table plus each base parent. For example, 2 base parents give 3.
        // Missing statuses are left out of expectStatus, so it can hold fewer entries than this
        // count.
        int expectNum = allInterceptAnalysisTableId.size() + 1;
        allInterceptAnalysisTableId.forEach(entryId -> CollectionUtils.putIfNotNull(expectStatus, TaskStatusManager.getInstance().getStatusByTableId(entryId)));
        // The waiting flag is set before the null-status return, so a waiting table that has no
        // status yet still reports waiting.
        if (UpdateServiceUtils.isTableWaiting(id)) {
            updateStatus.setWaiting(true);
        }
        if (null == targetTableStatus) {
            return updateStatus;
        }
        if (isRunning(expectNum, expectStatus)) {
            updateStatus.setHasTask(true);
            // The update type is filled in only when task info exists. hasTask stays true either
            // way.
            TaskInfoBO taskInfo = TaskStatusManager.getInstance().getTaskInfo(id);
            if (taskInfo != null) {
                updateStatus.setUpdateType(taskInfo.taskInfo().getUpdateType());
            }
        }
        return updateStatus;
    }

    /**
     * True when the collected statuses outnumber the expected count, or when any collected status
     * is LOADING. For example, with 3 expected, statuses [WAITING, LOADING] give true.
     */
    private boolean isRunning(int expectSize, List<Status> expectStatus) {
        boolean lessThan = expectSize < expectStatus.size();
        boolean inRunning = expectStatus.stream().anyMatch(status -> status == Status.LOADING);
        return lessThan || inRunning;
    }

    /**
     * Copies end time and row counts from the monitor log and attaches the given display name.
     */
    private TableLastTimeResultBean createUpdateLog(TableUpdateLog tableUpdateLog, String tableName) {
        TableLastTimeResultBean updateLog = new TableLastTimeResultBean();
        updateLog.setEndTime(tableUpdateLog.getEndTime());
        updateLog.setUpdateRows(tableUpdateLog.getUpdateRows());
        updateLog.setTotalRows(tableUpdateLog.getTotalRows());
        updateLog.setName(tableName);
        return updateLog;
    }

    @Override
    public DirectUpdateSetting getUpdateSetting(String tableId) {
        TableUpdateInfoBean updateInfo = getUpdateInfoByBusinessTable(tableId);
        if (updateInfo == null) {
            TableUpdateInfoBean emptyTableUpdateInfo = createEmptyTableUpdateInfo(tableId);
            return DirectTableUpdateSetting.createWithId(tableId, emptyTableUpdateInfo);
        }
        return DirectTableUpdateSetting.createWithId(tableId, updateInfo);
    }

    @Override
    public TableDataStatusResultBean getTableDataStatus(String tableName) {
        TableDataStatusResultBean tableDataStatus = new TableDataStatusCreator(tableName).create();
        logHoneypot(tableDataStatus);
        return tableDataStatus;
    }

    @Override
    public List<TableUpdateStatusResultBean> getTableUpdateCombinedStatus(List<String> tableNames, boolean ignoreDiffConf) {
        TableUpdateCombinedStatusCreator creator = new TableUpdateCombinedStatusCreator(ignoreDiffConf);
        return creator.create(tableNames);
    }

    @Override
    public boolean checkTableEditAfterUpdate(String tableName) {
        // An unknown name checks the empty id. The result is true when the field info does not
        // match.
        String realTableId = UpdateCoreService.bundle().common().getTableIdByName(tableName).orElse("");
        return !UpdateServiceUtils.fieldInfoEquals(realTableId);
    }

    @Override
    public boolean isTableLoading(String tableName) {
        // An unknown name, or a table with no recorded status, counts as not loading. Only WAITING
        // and LOADING count as loading.
        String tableId = UpdateCoreService.bundle().common().getTableIdByName(tableName).orElse("");
        if (!StringUtils.isEmpty(tableId)) {
            Status status = TaskStatusManager.getInstance().getStatusByTableId(tableId);
            if (status != null) {
                return status == Status.WAITING || status == Status.LOADING;
            }
        }
        return false;
    }

    @Override
    public boolean isTableConfigSync(String tableName) {
        // An unknown name is checked as the empty id.
        return UpdateServiceUtils.isTableConfigSync(UpdateCoreService.bundle().common().getTableIdByName(tableName).orElse(""));
    }

    @Override
    public boolean isTableBasicConfigSync(String tableName) {
        // False unless both the common and the analysis bundles hold entry info for the same id.
        // Then id and name, default value map and detail setting are compared in a chain.
        Optional<EntryInfo> commonEntryInfoOptional = UpdateCoreService.bundle().common().getEntryInfoByName(tableName);
        if (commonEntryInfoOptional.isPresent()) {
            EntryInfo commonEntryInfo = commonEntryInfoOptional.get();
            Optional<EntryInfo> analysisEntryInfoOptional = UpdateCoreService.bundle().analysis().getEntryInfo(commonEntryInfo.getId());
            if (!analysisEntryInfoOptional.isPresent()) {
                return false;
            }
            EntryInfo analysisEntryInfo = analysisEntryInfoOptional.get();
            return new EntryInfoSynchroChecker(commonEntryInfo, analysisEntryInfo)
                    .checkIdName()
                    .checkValidDefaultValueMap()
                    .checkDetaiSetting()
                    .isSynchro();
        }
        return false;
    }

    @Override
    public TableUpdateSummaryBean getTableUpdateSummary(String tableName) {
        TableUpdateSummaryBean summary = new TableUpdateSummaryBean();
        // Passes true for ignoreDiffConf and a one-element list, so at most the first result is
        // used.
        List<TableUpdateStatusResultBean> beans = new TableUpdateCombinedStatusCreator(true).create(CollectionUtils.list(tableName));
        // An empty result yields a fresh summary with no result bean.
        if (CollectionUtils.isEmpty(beans) && beans.size() != 1) {
            return new TableUpdateSummaryBean();
        }
        TableUpdateStatusResultBean bean = beans.get(0);
        summary.setResultBean(bean);
        // Only current types 3 and 4 query the monitor. Whether the type is 3 is passed as the
        // flag.
        if (bean.getCurrentType() == 3
                || bean.getCurrentType() == 4) {
            String tableId = UpdateCoreService.bundle().common().getTableIdByName(tableName).orElse("");
            try {
                TableMonitorSummary tableMonitorSummary = UpdateCell.monitor().manager()
                        .queryTableUpdateSummary(tableId, bean.getCurrentType() == 3);
                // Messages, task, error and father errors are copied only when the monitor has a
                // task result. Each message keeps its key and arguments.
                if (tableMonitorSummary.getMonitorTaskResult() != null) {
                    summary.setInfos(tableMonitorSummary.getInfos()
                            .stream()
                            .map(msgInfo -> {
                                MsgInfoBean msgInfoBean = new MsgInfoBean();
                                msgInfoBean.setKey(msgInfo.getKey());
                                msgInfoBean.setArgs(msgInfo.getArgs());
                                return msgInfoBean;
                            }).collect(Collectors.toList()));
                    summary.setMonitorTaskBean(UpdateMonitorUtils
                            .transMonitorTaskVOToBean(tableMonitorSummary.getMonitorTaskResult()));
                    summary.setError(tableMonitorSummary.getError());
                    summary.setErrorTime(tableMonitorSummary.getErrorTime());
                    summary.setFatherErrors(UpdateMonitorUtils
                            .transFatherMsgToBean(tableMonitorSummary.getFatherErrors()));
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "queryTableUpdateSummary error. tableId is :{}", tableId);
            }
        }
        return summary;
    }

    @Override
    public Optional<String> trigger(DirectUpdateSetting directUpdateSetting, UserInfo userInfo) {
        String tableId = directUpdateSetting.getId();
        List<CustomSchedulerJobEntity> targetEntities = UpdateCoreService.bundle().schedule().get(tableId);
        if (CollectionUtils.isEmpty(targetEntities)) {
            targetEntities = new TableLoadEntityFactory().createEntities(tableId, directUpdateSetting.getTableUpdateInfo());
        }
        return executeEntities(directUpdateSetting.getTableUpdateInfo(), targetEntities, userInfo);
    }

    private void logHoneypot(TableDataStatusResultBean tableDataStatus) {
        // Status 1 selects the current-table warning and status 2 the ancestor-table warning. Any
        // other value logs nothing.
        int updateStatus = tableDataStatus.getUpdateStatus();
        RealTimeWarning realTimeWarning = null;
        if (updateStatus == 1) {
            realTimeWarning = new CurrentTableModifyWarning(InterProviderFactory.getProvider().getLocText("BI-Spider-Current_Table_Modify"));
        }
        if (updateStatus == 2) {
            realTimeWarning = new AncestorTableModifyWarning(InterProviderFactory.getProvider().getLocText("BI-Spider-Ancestors_Table_Modify"));
        }
        if (!NullUtils.isNull(realTimeWarning)) {
            FineLoggerFactory.getLogger().warn(realTimeWarning.getMsg());
            int errorCode = realTimeWarning.getErrorCode();
            // The warning's error code is recorded as its decimal string.
            LogHoneypotUtils.record(Integer.toString(errorCode));
        }
    }

    /**
     * 创建空的加载信息，如果找不到设置的话，返回空使用设置
     */
    private TableUpdateInfoBean createEmptyTableUpdateInfo(String tableId) {
        // Throws ConfigAbsentException when the id has no entry info. The alias becomes the table
        // name.
        String tableName = UpdateCoreService.bundle().common().getEntryInfo(tableId).orElseThrow(ConfigAbsentException::new).getAlias();
        TableUpdateInfoBean info = new TableUpdateInfoBean();
        info.setTableName(tableName);
        info.setUpdateType(1);
        return info;
    }

    private TableUpdateInfoBean getUpdateInfoByBusinessTable(String tableId) {
        // Returns null when nothing is stored, which getUpdateSetting treats as "use the default".
        List<CustomSchedulerJobEntity> entities = UpdateCoreService.bundle().schedule().get(tableId);
        if (CollectionUtils.isEmpty(entities)) {
            return null;
        }
        return new TableLoadEntityFactory().convertCustomScheduler(tableId, entities);
    }

    private Optional<String> executeEntities(TableUpdateInfoBean updateInfo, List<CustomSchedulerJobEntity> targetEntities, UserInfo userInfo) {
        // Only the first entity's job is run. It is cast to TableLoadJob, and its update type is
        // replaced with the one from updateInfo before building.
        TableLoadJob tableLoadJob = new TableLoadJobBuilder((TableLoadJob) targetEntities.get(0).getCustomJob())
                .addUpdateType(updateInfo.getUpdateType())
                .build();
        // Runs the wrapped job under the caller's id and name, with an empty list, and returns
        // whatever Optional execute produces.
        return TaskInfoWrapFactory.jobToWrap(tableLoadJob, Collections.emptyList(), userInfo.getUserId(), userInfo.getUserName()).execute();
    }
}
