/*
 * Measures per-table timings across a task's stages and records them as consume items in the
 * table's honeypot cell on success or failure. Two concurrent maps keyed by table id hold the
 * state: one keeps the time set before execution, the other first keeps the prepare time and, once
 * ready fires, the elapsed time since then. after removes both entries, so the expected order is
 * beforeExecute, prepare, ready, success or fail, then after.
 */
package com.solberix.update.core.taskevent.listener;

import com.solberix.common.honeypot.ConsumeItem;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.taskevent.api.TaskEventListener;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpdateHoneypotListener implements TaskEventListener {
    private static final String POT_ID = "X961";
    private static final int CONSUME = 0;
    /**
     * Per table id, the wall-clock time in milliseconds at beforeExecute, which success subtracts
     * from the end time.
     */
    private Map<String, Long> replaceFinishTimeMap = new ConcurrentHashMap<>();
    /**
     * Per table id, the prepare time until ready overwrites it with the duration from prepare to
     * ready.
     */
    private Map<String, Long> consumeMap = new ConcurrentHashMap<>();

    private String getKey(TaskInfoBO taskInfo) {
        return taskInfo.tableId();
    }

    @Override
    public void beforeExecute(List<TaskInfoBO> taskInfoBOList) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            replaceFinishTimeMap.put(getKey(taskInfoBO), System.currentTimeMillis());
        }));
    }

    @Override
    public void prepare(List<TaskInfoBO> taskInfoBOList) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            consumeMap.put(getKey(taskInfoBO), System.currentTimeMillis());
        }));
    }

    @Override
    public void ready(List<TaskInfoBO> taskInfoBOList, long endTime) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            long consume;
            try {
                // Example: a prepare time of 1000 and a ready end time of 4500 store 3500. If no
                // prepare entry exists, unboxing the null throws and the stored value falls back
                // to 0.
                consume = endTime - consumeMap.get(getKey(taskInfoBO));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().debug("[UpdateHoneypotListener] ready consume error", e);
                consume = 0L;
            }
            consumeMap.put(getKey(taskInfoBO), consume);
        }));
    }

    @Override
    public void fail(List<TaskInfoBO> taskInfoBOList, Throwable throwable, long endTime) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            try {
                String tableName = taskInfoBO.alias();
                long consume;
                try {
                    consume = endTime - consumeMap.get(getKey(taskInfoBO));
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().debug("[UpdateHoneypotListener] fail consume error", e);
                    consume = 0L;
                }
                // On failure the replace finish time is passed as null.
                recordHoneypot(tableName, null, consume, false);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().debug("[UpdateHoneypotListener] Delete Table Task", e);
            }
        }));
    }

    @Override
    public void success(List<TaskInfoBO> taskInfoBOList, long endTime) {
        foreach(taskInfoBOList, (taskInfoBO -> {
            try {
                String tableName = taskInfoBO.alias();
                long replaceFinishTime;
                long consume;
                try {
                    String key = getKey(taskInfoBO);
                    // Example: beforeExecute at 2000 and an end time of 9000 give a replace finish
                    // time of 7000, while consume is the duration stored by ready. A missing entry
                    // in either map sets both values to 0.
                    replaceFinishTime = endTime - replaceFinishTimeMap.get(key);
                    consume = consumeMap.get(key);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().debug("[UpdateHoneypotListener] success consume error", e);
                    replaceFinishTime = 0L;
                    consume = 0L;
                }
                recordHoneypot(tableName, replaceFinishTime, consume, true);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().debug("[UpdateHoneypotListener] Delete Table Task", e);
            }
        }));
    }


    /**
     * Builds a consume item with the fixed pot id and consume code, then inserts it through the
     * honeypot cell of the provider chosen for this table name.
     */
    private void recordHoneypot(String tableName, Long replaceFinishTime, long consume, boolean status) {
        ConsumeItem consumeItem = new ConsumeItem(POT_ID, replaceFinishTime, consume, "", tableName,  "", CONSUME, status);
        WidgetCellCreator.getCellProviderByTable(tableName).honeypotCell().insertConsumeHoneypot(consumeItem);
    }

    @Override
    public void after(List<TaskInfoBO> taskInfoBOList) {
        // Clearing both entries here keeps the maps from growing and stops a later run of the same
        // table from reading stale times.
        foreach(taskInfoBOList, (taskInfoBO -> {
            try {
                String key = getKey(taskInfoBO);
                replaceFinishTimeMap.remove(key);
                consumeMap.remove(key);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }));
    }
}
