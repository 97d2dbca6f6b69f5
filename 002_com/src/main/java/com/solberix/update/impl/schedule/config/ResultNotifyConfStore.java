/*
 * Keeps ResultNotifyConf entries keyed by String in a resident map holder over an empty HashMap.
 * It has the same shape as the scheduler store but holds notification settings. getInstance
 * returns the instance that ConfigContext holds for this class.
 */
package com.solberix.update.impl.schedule.config;

import com.solberix.spider.conf.internalimp.config.store.AbstractConfStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;
import com.fr.engine.bi.config.scheduler.notify.conf.ResultNotifyConf;

import java.util.HashMap;

public class ResultNotifyConfStore extends AbstractConfStore<String, ResultNotifyConf> {

    public ResultNotifyConfStore() {
        super(Holders.objMap(new HashMap<>(), String.class, ResultNotifyConf.class).setResident(true));
    }

    public static ResultNotifyConfStore getInstance() {
        return ConfigContext.getConfigInstance(ResultNotifyConfStore.class);
    }
}
