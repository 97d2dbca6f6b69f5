/*
 * Holds configuration entries keyed by String, each value a SchedulerConf, in a map holder built
 * over an empty HashMap and marked resident. The shared instance comes from ConfigContext.
 */
package com.solberix.update.impl.schedule.config;

import com.solberix.spider.conf.internalimp.config.store.AbstractConfStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.HashMap;

public class DirectSchedulerConfStore extends AbstractConfStore<String, SchedulerConf> {

    public DirectSchedulerConfStore() {
        super(Holders.objMap(new HashMap<>(), String.class, SchedulerConf.class).setResident(true));
    }

    public static DirectSchedulerConfStore getInstance() {
        return ConfigContext.getConfigInstance(DirectSchedulerConfStore.class);
    }
}
