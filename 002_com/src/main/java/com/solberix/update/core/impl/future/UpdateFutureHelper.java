/*
 * Static shortcuts onto the ScheduleFutureManager singleton for recording, checking and clearing
 * futures.
 */
package com.solberix.update.core.impl.future;

import com.solberix.update.impl.schedule.meta.TriggerInfo;

import java.util.Set;
import java.util.concurrent.Future;

public class UpdateFutureHelper {
    /**
     * 记录每一个提交的任务，用于结束等待
     *
     * @param future       future
     * @param triggerInfos 一个future可能会执行多个triggerInfo
     */
    public static void record(Future<?> future, Set<TriggerInfo> triggerInfos) {
        // A null future means nothing was submitted, so nothing is recorded.
        if (future == null) {
            return;
        }
        for (TriggerInfo triggerInfo : triggerInfos) {
            // The same future is stored under every trigger, so cancelling any one of them cancels
            // it.
            ScheduleFutureManager.INSTANCE.addFuture(triggerInfo, future);
        }
    }

    public static void clear() {
        ScheduleFutureManager.INSTANCE.clear();
    }

    public static boolean isCancel(TriggerInfo triggerInfo) {
        return ScheduleFutureManager.INSTANCE.isTaskCancel(triggerInfo);
    }
}
