/*
 * Records one metric event per join result of a saved table, but only when the task's trigger
 * resolves to an update plan. The plan id, table name and creating user are looked up once; then
 * each JoinResultInfo becomes a FocusPoint whose JSON body carries the row counts, and it is
 * submitted to MetricRegistry and logged. Any exception is swallowed and logged, so the caller's
 * update flow never fails because of this recording.
 */
package com.solberix.update.core.impl;

import com.solberix.spider.sparksql.JoinResultInfo;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.manager.bean.UpdatePlan;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.utils.CollectionUtils;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.util.Date;
import java.util.Optional;

public class UpdateHoneypotManager {


    public static void recordN2NHoneypot(TaskInfoBO taskInfoBO, TableSavedInfo tableSavedInfo) {
        try {
            // Nothing is recorded for a null TableSavedInfo or one with no join results, such as
            // the empty-table result from SpiderETLCalculator.createEmptyTable.
            if (!Optional.ofNullable(tableSavedInfo).isPresent()
                    || CollectionUtils.isEmpty(tableSavedInfo.getJoinResultInfos())) {
                return;
            }
            // Without a plan for the trigger there is no taskId to report, so the method silently
            // records nothing.
            Optional<UpdatePlan> optional = UpdateScheduleManager.INSTANCE.queryPlan(taskInfoBO.taskInfo().getTriggerInfo());
            if (optional.isPresent()) {

                String tableName = taskInfoBO.updateBundle().common().getTableName(taskInfoBO.tableId());
                String userName = taskInfoBO.updateBundle().common().getCreateUserName(taskInfoBO.tableId());
                String taskId = optional.get().getPlanId();

                for (JoinResultInfo info : tableSavedInfo.getJoinResultInfos()) {
                    FocusPoint focusPoint = FocusPoint.create("BI-F4004", tableName, Original.BI);
                    focusPoint.setTitle(taskInfoBO.transferName());
                    focusPoint.setText(tableName);
                    focusPoint.setTime(new Date());
                    focusPoint.setUsername(userName);
                    // The body holds plain counters: taskId, the left and right input row counts
                    // and the joined result row count, for example 1000, 200 and 1000.
                    JSONObject body = new JSONObject();
                    body.put("taskId", taskId);
                    body.put("leftTableRow", info.getLeftInputCounter());
                    body.put("rightTableRow", info.getRightInputCounter());
                    body.put("resultRow", info.getTotalRow());
                    focusPoint.setBody(body.toString());
                    MetricRegistry.getMetric().submit(focusPoint);
                    FineLoggerFactory.getLogger().info("recordN2NHoneypot success. body : {}", body.toString());
                }
            }
        } catch (Exception e) {
            // Logged at warn level only; a failure partway through the loop leaves earlier points
            // already submitted.
            FineLoggerFactory.getLogger().warn(e, "recordN2NHoneypot error");
        }
    }
}
