/*
 * Contract for syncing table and relation configuration for subtasks, where every table overload
 * ends in the batch method that takes a bundle. Single-task calls wrap the task into a one-element
 * list, so implementers only handle the list forms.
 */
package com.solberix.update.core.api;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.api.config.UpdateConfig;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public interface ConfigSyncService {
    default boolean tableConfigSync(TaskInfoBO subTask, long transactionId) {
        return tableConfigSyncBatch(CollectionUtils.list(subTask), transactionId);
    }

    default boolean tableConfigSync(TaskInfoBO subTask, long transactionId, UpdateBundle bundle) {
        return tableConfigSyncBatch(CollectionUtils.list(subTask), transactionId, bundle);
    }

    default boolean tableConfigSyncBatch(List<TaskInfoBO> subTasks, long transactionId) {
        // The first task's bundle serves the whole batch; for [t1, t2] the bundle from t1 is used
        // for both. An empty list, or a null bundle from that task, yields a fresh default bundle,
        // and orElse builds that default even when it is not used. A null first element makes
        // findFirst throw NullPointerException.
        UpdateBundle bundle = subTasks.stream().findFirst().map(BundleProvider::updateBundle).orElse(UpdateCoreService.bundle());
        return tableConfigSyncBatch(subTasks, transactionId, bundle);
    }

    boolean tableConfigSyncBatch(List<TaskInfoBO> subTasks, long transactionId, UpdateBundle bundle);

    default boolean relationConfSync(JoinCacheMeta cacheMeta, List<TaskInfoBO> subTasks) {
        // The config comes from the analysis section of a new default bundle, not from any bundle
        // the subtasks carry.
        return relationConfSync(cacheMeta, subTasks, UpdateCoreService.bundle().analysis());
    }

    boolean relationConfSync(JoinCacheMeta cacheMeta, List<TaskInfoBO> subTasks, UpdateConfig config);

    boolean relationConfSync(JoinCacheMeta cacheMeta, TaskInfoBO subTask, UpdateConfig config);
}
