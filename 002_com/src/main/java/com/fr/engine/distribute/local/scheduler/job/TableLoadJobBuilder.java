package com.fr.engine.distribute.local.scheduler.job;

import com.solberix.update.impl.schedule.meta.TriggerInfo;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;

/**
 * Builds a TableLoadJob: the table (entry info id), its database and its update type; starting from a job,
 * the other values are kept.
 */
public class TableLoadJobBuilder {

    private String entryInfoId;
    private String dbName;
    private int updateType;
    private TriggerInfo triggerInfo;

    public TableLoadJobBuilder() {
    }

    public TableLoadJobBuilder(TableLoadJob job) {
        TableTaskInfo taskInfo = job.getTaskInfo();
        this.entryInfoId = taskInfo.getId();
        this.dbName = taskInfo.getDb();
        this.updateType = taskInfo.getUpdateType();
        this.triggerInfo = taskInfo.getTriggerInfo();
    }

    public TableLoadJobBuilder addEntryInfoId(String entryInfoId) {
        this.entryInfoId = entryInfoId;
        return this;
    }

    public TableLoadJobBuilder addDbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

    public TableLoadJobBuilder addUpdateType(int updateType) {
        this.updateType = updateType;
        return this;
    }

    public TableLoadJob build() {
        return TableLoadJob.create(TableTaskInfo.create(entryInfoId, updateType, dbName, triggerInfo));
    }
}
