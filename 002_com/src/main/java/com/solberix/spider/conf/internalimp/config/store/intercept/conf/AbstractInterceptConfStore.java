/*
 * Supplies the parent store with a resident object-map holder that keys InterceptModelConf values
 * by String on a ConcurrentHashMap; subclasses add only a way to fetch their shared instance.
 */
package com.solberix.spider.conf.internalimp.config.store.intercept.conf;

import com.solberix.common.internalimp.config.conf.intercept.InterceptModelConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractConfStore;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractInterceptConfStore extends AbstractConfStore<String, InterceptModelConf> {

    public AbstractInterceptConfStore() {
        super(Holders.objMap(new ConcurrentHashMap(), String.class, InterceptModelConf.class).setResident(true));
    }
}
