/*
 * Writes one info log line when an update trigger finishes. The line gives the trigger type, a
 * table or package name where one applies, the start time and whether the run was scheduled. All
 * members are static and resolve names through the core service bundle.
 */
package com.solberix.update.core.impl.task.message;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.utils.PackageInfoUtils;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.fr.log.FineLoggerFactory;

import java.sql.Timestamp;

/**
 * 记录更新任务完成日志
 *
 */
public class FinishMessageCreate {


    public static void recordLog(TriggerInfo triggerInfo) {
        String message = "";
        CustomJobType type = triggerInfo.getTriggerType();
        switch (type) {
            case TABLELOAD:
                // Names are looked up by the scheduler id, not by the trigger id that the failure
                // message creator uses.
                message = getTableMessage(triggerInfo.getSchedulerId());
                break;
            case PACKAGELOAD:
                message = getPackageMessage(triggerInfo.getSchedulerId());
                break;
            // Global loads and any other type log with an empty name part.
            default:
                break;
        }
        // The trigger time in milliseconds is wrapped in a Timestamp, so the log shows a date-time
        // rather than a raw number.
        FineLoggerFactory.getLogger().info("[UpdateMessage] {} finish! {}, startTime:{}, isTiming:{}", typeToString(triggerInfo.getTriggerType()), message, new Timestamp(triggerInfo.getTriggerTime()), triggerInfo.isTiming());
    }

    private static String typeToString(CustomJobType type) {
        switch (type) {
            case TABLELOAD:
                return "table Load";
            case PACKAGELOAD:
                return "package Load";
            case GLOBALLOAD:
                return "global Load";
            default:
                return "default";

        }
    }

    private static String getPackageMessage(String packageId) {
        return "packageName:" + PackageInfoUtils.getPackageName(UpdateCoreService.bundle().common().getPackageInfoForPackageId(packageId));
    }

    private static String getTableMessage(String entryInfoId) {
        // The transfer name comes from the common bundle here, whereas AbstractContentCreator
        // reads it from the task record.
        String transferName = UpdateCoreService.bundle().common().getTransferName(entryInfoId);
        return "tableName:" + transferName;
    }

}
