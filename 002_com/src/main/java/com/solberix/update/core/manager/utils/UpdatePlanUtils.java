/*
 * Turns update plans into monitor results and derives display names for triggers.
 * tranPlanToMonitor copies the plan's fields and pairs expected and actual counts for each kind of
 * table. getTaskName picks a localized name from the trigger type and resolves package and table
 * names through the core service bundle.
 */
package com.solberix.update.core.manager.utils;

import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.manager.bean.UpdatePlan;
import com.solberix.update.core.manager.bean.UpdateTaskCount;
import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.monitor.bean.MonitorTaskResult;
import com.solberix.update.monitor.bean.ScheduleStatus;
import com.solberix.update.monitor.bean.UpdateOverview;
import com.fr.locale.InterProviderFactory;

public class UpdatePlanUtils {
    public static MonitorTaskResult tranPlanToMonitor(UpdatePlan plan, UpdateTaskCount actualCount) {
        MonitorTaskResult taskResult = new MonitorTaskResult();
        taskResult.setResultType(plan.getResultType());
        taskResult.setRoleId(plan.getUserID());
        taskResult.setPlanId(plan.getPlanId());
        taskResult.setTaskName(plan.getTaskName());
        taskResult.setStartTime(plan.getStartTime());
        taskResult.setEndTime(plan.getEndTime());
        // An end time of 0 means the plan has not finished, so it reports RUNNING; any other value
        // reports END.
        taskResult.setState(plan.getEndTime() != 0L ? ScheduleStatus.END : ScheduleStatus.RUNNING);
        taskResult.setTriggerMode(plan.getTriggerMode());
        taskResult.setRoleName(plan.getUserName());
        UpdateOverview overview = new UpdateOverview();
        overview.setExpectBaseTableUpdate(plan.getExpectUpdateCount().getBaseTable());
        overview.setActualBaseTableUpdate(actualCount.getBaseTable());
        // Analysis and fast tables are summed into one complex count; for example, 3 expected
        // analysis tables plus 2 fast tables give 5.
        overview.setExpectComplexUpdate(plan.getExpectUpdateCount().getAnalysisTable() + plan.getExpectUpdateCount().getFastTable());
        overview.setActualComplexUpdate(actualCount.getAnalysisTable() + actualCount.getFastTable());
        overview.setExpectRelationUpdate(plan.getExpectUpdateCount().getRelationTable());
        overview.setActualRelationUpdate(actualCount.getRelationTable());
        taskResult.setOverview(overview);
        return taskResult;
    }

    public static String getTaskName(TriggerInfo triggerInfo) {
        String taskName = "";
        // Timed triggers use their own trigger name and skip the type switch.
        if (triggerInfo.isTiming()) {
            return triggerInfo.getTriggerName();
        }
        // The scheduler id serves as a table id for single-table loads and as a package id for
        // package loads. Any other type leaves the name empty.
        switch (triggerInfo.getTriggerType()) {
            case TABLELOAD:
                taskName = getTableName(triggerInfo.getSchedulerId()) + InterProviderFactory.getProvider().getLocText("BI-Conf_Single_Table_Update");
                break;
            case PACKAGELOAD:
                taskName = getPackageName(triggerInfo.getSchedulerId()) + InterProviderFactory.getProvider().getLocText("BI-Conf_Package_Update");
                break;
            case GLOBALLOAD:
                taskName = InterProviderFactory.getProvider().getLocText("BI-Spider_Global_Update");
                break;
            default:
                break;
        }
        return taskName;
    }

    private static String getPackageName(String packageId) {
        // An unknown package id gives an empty name, so the task name is just the localized
        // suffix.
        return UpdateCoreService.bundle().common().getPackageInfoForPackageId(packageId).map(PackageInfo::getName).orElse("");
    }

    private static String getTableName(String tableId) {
        return UpdateCoreService.bundle().common().getTransferName(tableId);
    }


}
