/*
 * Contract for recording table update end times by id, with commit and rollback, and reading
 * finished or running records.
 */
package com.solberix.update.core.api;

import com.fr.engine.bi.config.scheduler.update.conf.TableUpdateTimeRecord;

import java.sql.Date;

public interface TimeRecordService {
    void record(String id, Date endTime);

    void commit(String id);

    void rollback(String id);

    TableUpdateTimeRecord getFinishRecord(String tableId);

    TableUpdateTimeRecord getRunningRecord(String tableId);
}
