/*
 * Service for submitting update tasks and for managing the update path, spaces, cluster status,
 * incremental SQL previews and analysis edit status. The default commit overloads all forward to
 * the single abstract four-argument commit. A single task is wrapped in a list, and calls made
 * without a user fall back to the system user's id and name.
 */
package com.solberix.update.api;

import com.solberix.burger.api.bean.configuration.update.setting.TablePreviewResultBean;
import com.solberix.burger.api.request.configuration.table.AnalysisEditStatusBean;
import com.solberix.burger.api.response.configuration.update.PathCheckResultBean;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.dispatch.api.SpaceService;
import com.solberix.update.dispatch.preview.PreviewModel;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.schedule.user.UpdateEmbedUserInfo;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public interface DispatchService {
    /**
     * 提交更新任务
     *
     * @param triggerInfo 触发的环境和方式
     * @param taskInfoBO  单个任务
     * @return 提交任务的状态唯一key
     */
    default String commit(TriggerInfo triggerInfo, TaskInfoBO taskInfoBO) {
        return commit(triggerInfo, CollectionUtils.list(taskInfoBO), UpdateEmbedUserInfo.getSystemUser().getUserId(), UpdateEmbedUserInfo.getSystemUser().getUserName());
    }

    /**
     * 提交更新任务数组
     *
     * @param triggerInfo 触发的环境和方式
     * @param taskInfos   任务列表
     * @return 提交任务的状态唯一key
     */
    default String commit(TriggerInfo triggerInfo, List<TaskInfoBO> taskInfos) {
        return commit(triggerInfo, taskInfos, UpdateEmbedUserInfo.getSystemUser().getUserId(), UpdateEmbedUserInfo.getSystemUser().getUserName());
    }

    /**
     * Wraps the single task in a list and forwards it with the caller-supplied user instead of the
     * system user.
     */
    default String commit(TriggerInfo triggerInfo, TaskInfoBO taskInfoBO, String userId, String userName){
        return commit(triggerInfo,CollectionUtils.list(taskInfoBO),userId,userName);
    }

    /**
     * The one commit that implementations must supply; every default overload ends here.
     */
    String commit(TriggerInfo triggerInfo, List<TaskInfoBO> taskInfos, String userId, String userName);

    String updatePath();

    void modifyUpdatePath(String path);

    PathCheckResultBean checkPath(String path);

    SpaceService space();

    boolean isCluster();

    TablePreviewResultBean previewIncreaseSql(PreviewModel previewModel);

    void commitAnalysisEditSocketId(AnalysisEditStatusBean statusBean);

    void check();
}
