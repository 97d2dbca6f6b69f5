package com.solberix.update.core.impl.config;

import com.solberix.spider.common.api.structure.store.Store;
import com.solberix.spider.conf.structure.config.schedule.TableUpdateTimeConfStoreDelegate;
import com.solberix.update.core.api.config.UpdateTimeRecordConf;
import com.fr.engine.bi.config.scheduler.update.conf.DirectTableUpdateTimeConfStore;
import com.fr.engine.bi.config.scheduler.update.conf.TableUpdateTimeRecord;

public class UpdateTimeRecordConfImpl implements UpdateTimeRecordConf {
    /**
     * volatile so the double-checked getInstance never publishes a partly constructed instance.
     */
    private static volatile UpdateTimeRecordConf instance;
    /**
     * Reads and writes go to the delegate store; this class keeps no copy.
     */
    private Store<String, TableUpdateTimeRecord> tableUpdateTimeRecordMap =
            new TableUpdateTimeConfStoreDelegate(DirectTableUpdateTimeConfStore.getInstance());

    private UpdateTimeRecordConfImpl() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static UpdateTimeRecordConf getInstance() {
        if (null == instance) {
            synchronized (UpdateTimeRecordConfImpl.class) {
                if (null == instance) {
                    instance = new UpdateTimeRecordConfImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public TableUpdateTimeRecord get(String tableId) {
        return tableUpdateTimeRecordMap.get(tableId);
    }

    @Override
    public void put(String tableId, TableUpdateTimeRecord tableUpdateTimeRecord) {
        tableUpdateTimeRecordMap.put(tableId, tableUpdateTimeRecord);
    }
}
