/*
 * Deprecated String-to-Integer store over a simple map holder backed by a ConcurrentHashMap;
 * getInstance() returns the instance managed by ConfigContext.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.conf.internalimp.config.store.AbstractSimpleMapDBStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class TableTypeConfStore extends AbstractSimpleMapDBStore<String, Integer> {


    public TableTypeConfStore() {
        // The holder is not marked resident, unlike the object-map stores in this package.
        super(Holders.map(new ConcurrentHashMap<String, Integer>(), String.class, Integer.class));
    }

    public static TableTypeConfStore getInstance() {
        return ConfigContext.getConfigInstance(TableTypeConfStore.class);
    }

}
