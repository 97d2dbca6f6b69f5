/*
 * Implements the dispatch entry points for update scheduling by delegating to singletons. Plans go
 * to UpdateScheduleManager and MissionLoadManager, and root-path reads, writes and checks pass
 * through BIPathTransformer to the engine provider and PathUtils. Preview goes to PreviewManager
 * and tip checks go to CheckTipsManager. commitAnalysisEditSocketId switches an analysis table
 * back from extract to direct query and records the editing client for notification. The class
 * holds no state of its own.
 */
package com.solberix.update.dispatch;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.api.bean.configuration.update.setting.TablePreviewResultBean;
import com.solberix.burger.api.request.configuration.table.AnalysisEditStatusBean;
import com.solberix.burger.api.response.configuration.update.PathCheckResultBean;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.update.api.DispatchService;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.schedule.MissionLoadManager;
import com.solberix.update.core.impl.utils.PathUtils;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.update.core.taskevent.notifier.DashboardAnalysisTableEditNotifier;
import com.solberix.update.dispatch.api.SpaceService;
import com.solberix.update.dispatch.check.CheckTipsManager;
import com.solberix.update.dispatch.impl.SpaceServiceImpl;
import com.solberix.update.dispatch.path.BIPathTransformer;
import com.solberix.update.dispatch.path.FinePathCheckInfo;
import com.solberix.update.dispatch.preview.PreviewManager;
import com.solberix.update.dispatch.preview.PreviewModel;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.taskinfo.AbstractTaskInfo;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Optional;

public class DispatchServiceImpl implements DispatchService {

    @Override
    public SpaceService space() {
        return new SpaceServiceImpl();
    }

    @Override
    public String commit(TriggerInfo triggerInfo, List<TaskInfoBO> createTaskInfo, String userId, String userName) {
        // The plan is registered first so its id can be returned. With no tasks the trigger is
        // persisted directly; otherwise each task gets the trigger attached before the batch is
        // loaded. Any task whose taskInfo is not an AbstractTaskInfo throws ClassCastException.
        String id = UpdateScheduleManager.INSTANCE.addUpdatePlan(triggerInfo, userId, userName);
        if (CollectionUtils.isEmpty(createTaskInfo)) {
            UpdateScheduleManager.INSTANCE.persistUpdatePlan(triggerInfo);
        } else {
            createTaskInfo.forEach(taskInfoBO -> ((AbstractTaskInfo) (taskInfoBO.taskInfo())).setTriggerInfo(triggerInfo));
            MissionLoadManager.getInstance().addTasks(createTaskInfo);
        }
        return id;
    }

    @Override
    public String updatePath() {
        BIPathTransformer transformer = new BIPathTransformer();

        // Returns the engine's root path converted to the BI form; modifyUpdatePath applies the
        // reverse conversion before storing.
        return transformer.transformer2BI(UpdateEngineFactory.INSTANCE.provider().getRootPath());
    }

    @Override
    public void modifyUpdatePath(String path) {
        BIPathTransformer transformer = new BIPathTransformer();
        UpdateEngineFactory.INSTANCE.provider().updateRootPath(transformer.transformer2Direct(path));
    }

    @Override
    public PathCheckResultBean checkPath(String path) {
        BIPathTransformer transformer = new BIPathTransformer();
        // The path is converted to direct form before checking. The success flag is true only for
        // FinePathCheckInfo.SUCCESS, while the status code and message come from whatever result
        // was returned.
        FinePathCheckInfo spaceCheckInfo = PathUtils.checkPath(transformer.transformer2Direct(path));
        String message = FinePathCheckInfo.getMessage(spaceCheckInfo);
        return PathCheckResultBean.create(
                spaceCheckInfo == FinePathCheckInfo.SUCCESS,
                spaceCheckInfo.getStatusCode(),
                message);
    }

    @Override
    public boolean isCluster() {
        return ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.CLUSTER_MODE);
    }

    @Override
    public TablePreviewResultBean previewIncreaseSql(PreviewModel model) {
        return PreviewManager.INSTANCE.getUpdatePreview(model);
    }

    @Override
    public void commitAnalysisEditSocketId(AnalysisEditStatusBean bean) {
        try {
            // Each guard below returns silently. Nothing changes unless the table exists, is an
            // ANALYSIS entry flagged as data analysis, is currently extracted, and the bean is
            // marked newly created.
            Optional<EntryInfo> entryInfoOpt = UpdateCoreService.bundle().common().getEntryInfoByName(bean.getTableName());
            if (!entryInfoOpt.isPresent()) {
                return;
            }
            EntryInfo entryInfo = entryInfoOpt.get();
            if (entryInfo.getType() != DefaultDriverTypes.ANALYSIS) {
                return;
            }
            // The cast follows the type check above. Any exception in this method, including one
            // from the lookups, is logged and swallowed by the catch.
            boolean isDirectQuery = ((DefaultAnalysisEntryInfo) entryInfo).isDataAnalysis();
            if (!isDirectQuery) {
                return;
            }
            String id = entryInfo.getId();
            boolean isExtract = UpdateCoreService.bundle().common().isExtract(id);
            if (!isExtract) {
                //之前本身是直连的，不做处理
                return;
            }
            //判断是否是新建的
            boolean isNewCreate = bean.isNewCreate();
            if (isNewCreate) {
                //之前是抽取，现在变回直连了
                UpdateCoreService.bundle().common().setTableExtract(id, false);
                // The extract flag is cleared before the table name and client id are handed to
                // the notifier.
                DashboardAnalysisTableEditNotifier.INSTANCE.add(bean.getTableName(), bean.getClientId());
            }

        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    @Override
    public void check() {
        // With the default executor this only queues the check on a background thread and returns.
        CheckTipsManager.INSTANCE.check();
    }
}
