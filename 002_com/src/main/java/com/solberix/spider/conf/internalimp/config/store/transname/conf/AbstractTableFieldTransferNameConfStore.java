/*
 * Base store that keeps TableFieldTransferNameConf entries under String keys in a concurrent map,
 * marked resident through the config holder factory.
 */
package com.solberix.spider.conf.internalimp.config.store.transname.conf;

import com.solberix.spider.conf.internalimp.config.store.AbstractConfStore;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class AbstractTableFieldTransferNameConfStore extends AbstractConfStore<String, TableFieldTransferNameConf> {
    public AbstractTableFieldTransferNameConfStore() {
        // The key and value classes are passed with the map so the holder is typed String to
        // TableFieldTransferNameConf.
        super(Holders.objMap(new ConcurrentHashMap<>(),
                String.class, TableFieldTransferNameConf.class).setResident(true));
    }
}
