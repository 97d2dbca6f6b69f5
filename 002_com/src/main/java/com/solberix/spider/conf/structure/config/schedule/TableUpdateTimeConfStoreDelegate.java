/*
 * Supplies the two conversions ConfStoreDelegate needs for table update times, keyed by String,
 * mapping the three fields one to one in each direction.
 */
package com.solberix.spider.conf.structure.config.schedule;

import com.fr.engine.bi.config.scheduler.update.conf.DirectTableUpdateTimeConfStore;
import com.fr.engine.bi.config.scheduler.update.conf.TableUpdateTimeRecord;
import com.fr.engine.bi.config.scheduler.update.conf.TableUpdateTimeRecordConf;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.ConfStoreDelegate;

/**
 * Stores each table's last and current update time in the DirectTableUpdateTimeConfStore,
 * converting TableUpdateTimeRecord to and from TableUpdateTimeRecordConf.
 */
public class TableUpdateTimeConfStoreDelegate extends ConfStoreDelegate<String, TableUpdateTimeRecordConf, TableUpdateTimeRecord> {

    public TableUpdateTimeConfStoreDelegate(DirectTableUpdateTimeConfStore confStore) {
        super(confStore);
    }

    @Override
    protected TableUpdateTimeRecordConf toConf(TableUpdateTimeRecord info) {
        // A null record maps to a null conf, not to an empty one.
        if (info == null) {
            return null;
        }
        TableUpdateTimeRecordConf conf = new TableUpdateTimeRecordConf();
        // The record's last_update_time and current_update_time become the conf's lastTime and
        // currentTime; the table id is copied unchanged.
        conf.setTableId(info.getTableId());
        conf.setLastTime(info.getLast_update_time());
        conf.setCurrentTime(info.getCurrent_update_time());
        return conf;
    }

    @Override
    protected TableUpdateTimeRecord toInfo(TableUpdateTimeRecordConf conf) {
        // An absent table reaches here as null and stays null.
        if (conf == null) {
            return null;
        }
        // Rebuilds the record through its constructor with tableId, lastTime and currentTime in
        // that order, the reverse of toConf.
        return new TableUpdateTimeRecord(conf.getTableId(), conf.getLastTime(), conf.getCurrentTime());
    }
}
