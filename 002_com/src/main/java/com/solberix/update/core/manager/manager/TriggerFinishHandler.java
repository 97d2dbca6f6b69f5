/*
 * Runs the closing steps after a trigger's update finishes. It logs the finish and removes the
 * trigger from the schedule future registry. It then notifies the schedule's subscribers when the
 * trigger is timed. Last, it sends a failure message asynchronously when the built notice reports
 * failure. Each send path builds its own notice from the same trigger and plan id through
 * NotifyMessageCreator.
 */
package com.solberix.update.core.manager.manager;

import com.solberix.update.core.impl.future.ScheduleFutureManager;
import com.solberix.update.core.impl.task.message.FinishMessageCreate;
import com.solberix.update.core.impl.task.message.UpdateFailMessageSender;
import com.solberix.update.core.notify.NotifyHandlerFactory;
import com.solberix.update.core.notify.api.NotifyHandler;
import com.solberix.update.core.notify.bean.NotifyMessage;
import com.solberix.update.core.notify.bean.NotifyMessageCreator;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.utils.CollectionUtils;

import java.util.List;

/**
 * @Descripe 后续处理
 */
public class TriggerFinishHandler {


    /**
     * The log is recorded and the future removed before any message goes out. A handler that
     * throws stops the later messages, but the cleanup has already happened.
     */
    public static void handler(TriggerInfo triggerInfo, String planId) {
        FinishMessageCreate.recordLog(triggerInfo);
        ScheduleFutureManager.INSTANCE.remove(triggerInfo);
        sendMessage(triggerInfo, planId);
        sendFailMessage(triggerInfo, planId);
    }

    private static void sendFailMessage(TriggerInfo triggerInfo, String planId) {
        NotifyMessage notifyMessage = NotifyMessageCreator.create(triggerInfo, planId);
        if (notifyMessage.isFail()) {
            UpdateFailMessageSender.sendMessageAsync(triggerInfo, planId);
        }
    }

    private static void sendMessage(TriggerInfo triggerInfo, String planId) {
        // Triggers that are not timed send no subscriber notice and go straight on to the failure
        // check.
        if (triggerInfo.isTiming()) {
            //定时调度的任务需要将调审信息发给订阅者
            String scheduleId = triggerInfo.getSchedulerId();
            List<NotifyHandler<NotifyMessage>> handlers = NotifyHandlerFactory.getHandlers(scheduleId);
            // The message is built only when the schedule has handlers, so schedules without
            // subscribers skip that work.
            if (CollectionUtils.isNotEmpty(handlers)) {
                NotifyMessage notifyMessage = NotifyMessageCreator.create(triggerInfo, planId);
                for (NotifyHandler<NotifyMessage> handler : handlers) {
                    handler.notify(notifyMessage);
                }
            }
        }
    }
}
