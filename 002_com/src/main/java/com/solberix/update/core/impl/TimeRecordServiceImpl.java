/*
 * Tracks per-table update times in two stages: record stages a new record in an in-memory map
 * while a table updates, commit moves it into the UpdateTimeRecordConf, and rollback discards it.
 * When a finished record already exists, the staged record carries its current update time forward
 * along with the new one. The conf comes from the update bundle at construction unless replaced
 * through setUpdateTimeRecordConf.
 */
package com.solberix.update.core.impl;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.TimeRecordService;
import com.solberix.update.core.api.config.UpdateTimeRecordConf;
import com.solberix.utils.data.NullUtils;
import com.fr.engine.bi.config.scheduler.update.conf.TableUpdateTimeRecord;

import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

public class TimeRecordServiceImpl implements TimeRecordService {

    /**
     * Volatile makes the double-checked creation in getService publish a fully constructed
     * instance.
     */
    private static volatile TimeRecordServiceImpl service;

    // 上次更新时间配置
    private UpdateTimeRecordConf conf;

    // 记录当前running的表的更新记录
    private Map<String, TableUpdateTimeRecord> runningTableUpdateMap = new HashMap<>();


    private TimeRecordServiceImpl() {
        this.conf = UpdateCoreService.bundle().timeRecord();
    }

    public static TimeRecordServiceImpl getService() {
        if (service == null) {
            synchronized (TimeRecordServiceImpl.class) {
                if (service == null) {
                    service = new TimeRecordServiceImpl();
                }
            }
        }
        return service;
    }

    /**
     * 设置上次更新配置对象
     */
    public TimeRecordService setUpdateTimeRecordConf(UpdateTimeRecordConf conf) {
        // Later record, commit and getFinishRecord calls use the new conf; records already staged
        // stay in the map and commit into the new conf.
        this.conf = conf;
        return this;
    }

    @Override
    public void record(String tableId, Date currentDate) {
        synchronized (this) {
            TableUpdateTimeRecord timeRecord = conf.get(tableId);
            TableUpdateTimeRecord newRecord = null;
            // A first update holds only the new date; a second record before commit replaces the
            // staged one and is still based on the finished record, not the staged one.
            if (timeRecord == null) {
                newRecord = new TableUpdateTimeRecord(tableId, currentDate);
            } else {
                newRecord = refreshTime(currentDate, timeRecord);
            }
            runningTableUpdateMap.put(tableId, newRecord);
        }
    }

    @Override
    public void commit(String tableId) {
        synchronized (this) {
            // Removing before putting means a record commits at most once; a repeated commit or a
            // commit after rollback finds null and leaves the conf untouched.
            TableUpdateTimeRecord record = runningTableUpdateMap.remove(tableId);
            if (!NullUtils.isNull(record)) {
                conf.put(tableId, record);
            }
        }
    }

    @Override
    public void rollback(String tableId) {
        synchronized (this) {
            runningTableUpdateMap.remove(tableId);
        }
    }

    /**
     * Example: a finished record whose current update time is T1, refreshed with T2, becomes a new
     * record built from the table id, T1 and T2, in that order.
     */
    private TableUpdateTimeRecord refreshTime(Date newTime, TableUpdateTimeRecord timeRecord) {
        return new TableUpdateTimeRecord(timeRecord.getTableId(),
                timeRecord.getCurrent_update_time(),
                newTime);
    }

    @Override
    public TableUpdateTimeRecord getFinishRecord(String tableId) {
        TableUpdateTimeRecord record;
        synchronized (this) {
            record = conf.get(tableId);
        }
        return record;
    }

    @Override
    public TableUpdateTimeRecord getRunningRecord(String tableId) {
        return runningTableUpdateMap.get(tableId);
    }

}
