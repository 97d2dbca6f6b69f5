/*
 * String-to-String map store for package tables, built on AbstractSimpleMapDBStore with a
 * ConcurrentHashMap-backed holder; its shared instance comes from ConfigContext through
 * getInstance.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.solberix.spider.conf.internalimp.config.store.AbstractSimpleMapDBStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class PackageTablesStore extends AbstractSimpleMapDBStore<String, String> {


    public PackageTablesStore() {
        super(Holders.map(new ConcurrentHashMap<>(), String.class, String.class));
    }

    public static PackageTablesStore getInstance() {
        return (PackageTablesStore) ConfigContext.getConfigInstance(PackageTablesStore.class);
    }
}
