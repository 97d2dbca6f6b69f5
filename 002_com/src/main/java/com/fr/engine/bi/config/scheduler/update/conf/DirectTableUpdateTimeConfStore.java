/*
 * Stores TableUpdateTimeRecordConf entries in a ConcurrentHashMap keyed by String. All reads and
 * writes go through AbstractConfStore.
 */
package com.fr.engine.bi.config.scheduler.update.conf;

import com.solberix.spider.conf.internalimp.config.store.AbstractConfStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class DirectTableUpdateTimeConfStore extends AbstractConfStore<String, TableUpdateTimeRecordConf> {
    public DirectTableUpdateTimeConfStore() {
        super(Holders.objMap(new ConcurrentHashMap(), String.class, TableUpdateTimeRecordConf.class).setResident(true));
    }

    /**
     * Returns the instance that ConfigContext hands out for this class, cast to this type.
     */
    public static DirectTableUpdateTimeConfStore getInstance() {
        return (DirectTableUpdateTimeConfStore) ConfigContext.getConfigInstance(DirectTableUpdateTimeConfStore.class);
    }
}
