/*
 * Fluent builder for single-table load jobs. It can start empty or copy the id, database and
 * update type out of an existing job, and each build makes a new task info.
 */
package com.fr.engine.distribute.local.scheduler.job;

import com.fr.engine.distribute.local.scheduler.job.conf.CustomJobType;
import com.solberix.update.impl.schedule.meta.TriggerInfoBuilder;
import com.solberix.update.impl.schedule.taskinfo.TableTaskInfo;

/**
 * Builds a TableLoadJob: the table (entry info id), its database and its update type, triggered by hand now;
 * starting from a job, the other values are kept.
 */
public class TableLoadJobBuilder {

    private String entryInfoId;
    private String dbName;
    /**
     * Stays 0 unless it is set or copied from a job.
     */
    private int updateType;

    public TableLoadJobBuilder() {
    }

    /**
     * Only these three values are copied; the job's trigger is not, because build always sets a
     * manual one.
     */
    public TableLoadJobBuilder(TableLoadJob job) {
        TableTaskInfo taskInfo = job.getTaskInfo();
        this.entryInfoId = taskInfo.getId();
        this.dbName = taskInfo.getDb();
        this.updateType = taskInfo.getUpdateType();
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
        // The manual trigger is keyed by the entry info id, so it names the same table that the
        // task loads.
        return TableLoadJob.create(TableTaskInfo.create(entryInfoId, updateType, dbName,
                TriggerInfoBuilder.manual(entryInfoId, CustomJobType.TABLELOAD)));
    }
}
