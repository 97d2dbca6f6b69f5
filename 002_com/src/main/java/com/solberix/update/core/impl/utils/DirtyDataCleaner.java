/*
 * Reconciles the snapshot of entry infos against the current analysis configuration and queues
 * deletion for entries that are gone. getDeleteTaskInfos removes from the snapshot each entry that
 * still exists in analysis. It returns a delete task info for each entry that does not.
 * cleanDirtyData then puts one DeleteTableTask per such info on the common queue.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.update.core.impl.schedule.queue.Queue;
import com.solberix.update.core.impl.task.DeleteTableTask;
import com.solberix.update.impl.schedule.taskinfo.DeleteTaskInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DirtyDataCleaner {

    /**
     * 清除dirty 数据
     *
     */
    public static void cleanDirtyData() {

        UpdateBundle updateBundle = UpdateCoreService.bundle();

        List<DeleteTaskInfo> deleteTaskInfos = getDeleteTaskInfos(updateBundle);

        deleteTaskInfos.forEach(deleteTaskInfo ->
                Queue.COMMON.getQueue().putTask(new DeleteTableTask(updateBundle.bo().taskInfo(deleteTaskInfo))));
    }

    /**
     * This method is not read-only: calling it also deletes the snapshot entries that still exist
     * in analysis, even if no task is queued afterwards.
     */
    public static List<DeleteTaskInfo> getDeleteTaskInfos(UpdateBundle updateBundle) {
        List<DeleteTaskInfo> deleteTaskInfos = new ArrayList<>();

        Collection<EntryInfo> analysisConfEntryInfo = updateBundle.snapshot().getAllEntryInfo().values();

        for(EntryInfo entryInfo : analysisConfEntryInfo){

            if(updateBundle.analysis().getEntryInfo(entryInfo.getId()).isPresent()){

                updateBundle.snapshot().deleteEntryInfo(UpdateCoreService.bundle().bo().task(entryInfo.getId()));
            }else {
                DeleteTaskInfo deleteTaskInfo = DeleteTaskInfo.create(entryInfo.getId(), "db");

                deleteTaskInfos.add(deleteTaskInfo);
            }
        }

        return deleteTaskInfos;
    }
}
