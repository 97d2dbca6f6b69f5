/*
 * Wraps a list of BaseCustomSchedulerJobEntityConf entries as one configuration value, backed by a
 * collection holder over an empty ArrayList. It is the value type stored per key in
 * DirectSchedulerConfStore.
 */
package com.solberix.update.impl.schedule.config;

import com.solberix.common.internalimp.config.conf.utils.ObjectListConf;
import com.fr.config.holder.factory.Holders;
import com.fr.engine.bi.config.scheduler.entity.conf.BaseCustomSchedulerJobEntityConf;

import java.util.ArrayList;

public class SchedulerConf extends ObjectListConf<BaseCustomSchedulerJobEntityConf> {

    public SchedulerConf() {
        super(Holders.objCollection(new ArrayList<>(), BaseCustomSchedulerJobEntityConf.class, true));
    }
}
