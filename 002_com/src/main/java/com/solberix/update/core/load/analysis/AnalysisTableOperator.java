/*
 * Turns each given task into new table-level tasks for the analysis tables tied to it, and
 * collects them into one set. For every input task, operate fetches the related entry infos
 * through the update context. It then looks up each entry's task in the input task's own bundle
 * and rewraps that task with a fresh table task info that keeps the source task's trigger info. A
 * failure on one input task is logged with its table id and skipped, so the remaining tasks still
 * add their results.
 */
package com.solberix.update.core.load.analysis;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.context.UpdateContext;
import com.solberix.update.core.impl.utils.AnalysisTableUtils;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;
import com.fr.log.FineLoggerFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AnalysisTableOperator {

    private List<TaskInfoBO> taskInfos;

    public AnalysisTableOperator(List<TaskInfoBO> taskInfos) {
        this.taskInfos = taskInfos;
    }
    public Set<TaskInfoBO> operate(UpdateContext updateContext) {
        Set<TaskInfoBO> result = new HashSet<>();
        for (TaskInfoBO taskInfo : taskInfos) {
            try {
                List<EntryInfo> allAnalysisEntryInfo = AnalysisTableUtils.getAllAnalysisEntryInfoWithUpdateContext(taskInfo,updateContext);
                // Entries that have no task in the bundle map to null and are filtered out.
                // Because results go into a HashSet, tasks that compare equal across different
                // inputs appear only once.
                allAnalysisEntryInfo.stream().map(i -> taskInfo.updateBundle().bo().task(i.getId())).filter(Objects::nonNull).map(taskBO -> {
                    TableTaskInfo tableTaskInfo = TableTaskInfo.create(taskBO.tableId(), 1, "db", taskInfo.taskInfo().getTriggerInfo());
                    return taskBO.updateBundle().bo().taskInfo(tableTaskInfo);
                }).forEach(result::add);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "operate error,tableId:{}", taskInfo.tableId());
            }
        }
        return result;
    }
}
