/*
 * Gives AbstractSimpleMapDBStore a platform holder over a ConcurrentHashMap, with both the key
 * class and the value class declared as String.
 */
package com.solberix.spider.conf.internalimp.config.store.transname.conf;

import com.solberix.spider.conf.internalimp.config.store.AbstractSimpleMapDBStore;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Platform store of table transfer names: table id to transfer name.
 */
public abstract class AbstractTransferNameConfDBStore extends AbstractSimpleMapDBStore<String, String> {

    public AbstractTransferNameConfDBStore() {
        // Each instance gets its own new map, so two subclasses never share entries through this
        // constructor.
        super(Holders.map(new ConcurrentHashMap<String, String>(), String.class, String.class));
    }
}
