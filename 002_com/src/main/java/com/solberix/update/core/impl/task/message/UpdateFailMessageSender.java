/*
 * Reports a failed update by building a lazy supplier of the failure message and passing it to
 * FineUpdateMessageSaveHandler, on the calling thread or on the notify executor. When evaluated,
 * the supplier reads the plan's job details to choose between full and incremental. It then
 * renders the display name with FailMessageContentCreator and fills an UpdateFailMessage with the
 * formatted trigger time and the trigger kind code.
 */
package com.solberix.update.core.impl.task.message;

import com.solberix.update.api.UpdateCell;
import com.solberix.update.core.impl.common.UpdateType;
import com.solberix.update.core.notify.impl.thread.NotifyExecutor;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.monitor.bean.LoadProcessDetail;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.log.FineLoggerFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Future;
import java.util.function.Supplier;

public class UpdateFailMessageSender {
    /**
     * 异步发送消息
     */
    public static Future<Boolean> sendMessageAsync(TriggerInfo triggerInfo, String planId) {
        // The future yields false when sending failed, because sendMessage catches its own
        // exceptions instead of letting the future complete exceptionally.
        return NotifyExecutor.INSTANCE.submit(() -> {
            return sendMessage(triggerInfo, planId);
        });
    }

    public static boolean sendMessage(TriggerInfo triggerInfo, String planId) {
        try {
            new FineUpdateMessageSaveHandler().saveMessage(getSupplier(triggerInfo, planId));
            return true;
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    private static Supplier<UpdateFailMessage> getSupplier(TriggerInfo triggerInfo, String planId) {
        return () -> {
            // The update type comes from a job detail whose load id is 0, and it defaults to FULL
            // when there is none. If several details have load id 0, findAny may return any one of
            // them.
            UpdateType updateType = UpdateCell.monitor().manager().queryJobDetail(planId).stream().filter(e -> e.getLoadId() == 0).findAny().map(LoadProcessDetail::getUpdateType).orElse(UpdateType.FULL);
            // FULL maps to 1 and every other type maps to 2, which matches the creator's rule that
            // only 1 means a full update.
            FailMessageContentCreator creator = new FailMessageContentCreator(triggerInfo, updateType == UpdateType.FULL ? 1 : 2);
            String messageInfo = creator.create();
            UpdateFailMessage failMessage = new UpdateFailMessage();
            failMessage.setStartTime(getDateFormat(triggerInfo.getTriggerTime()));
            failMessage.setTiming(triggerInfo.isTiming());
            // This field holds the trigger kind (1 table, 2 package, 3 global, 0 other), not the
            // full or incremental value passed to the creator above.
            failMessage.setUpdateType(type(triggerInfo.getTriggerType()));
            failMessage.setTaskName(messageInfo);
            return failMessage;
        };
    }

    private static int type(CustomJobType type) {
        switch (type) {
            case TABLELOAD:
                return 1;
            case PACKAGELOAD:
                return 2;
            case GLOBALLOAD:
                return 3;
            default:
                return 0;
        }
    }

    private static String getDateFormat(long time) {
        // A new formatter is built on each call, and it formats the time in the JVM's default time
        // zone.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dataFormat.format(new Date(time));
    }


}
