/*
 * Base for the field-info stores. Each subclass gets a String-keyed cache map of FieldInfoConf
 * values built in the same way.
 */
package com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf;

import com.solberix.common.internalimp.config.conf.fieldinfo.FieldInfoConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractFieldConfStore extends AbstractCacheMapConfStore<String, FieldInfoConf> {

    public AbstractFieldConfStore() {
        // The holder is backed by a ConcurrentHashMap and marked resident before the parent
        // constructor receives it.
        super(Holders.objMap(new ConcurrentHashMap(), String.class, FieldInfoConf.class).setResident(true));
    }

}
