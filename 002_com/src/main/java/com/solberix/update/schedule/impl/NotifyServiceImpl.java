/*
 * Thin adapter from NotifyService to the update notification config. The config is fetched from
 * the core bundle once, at construction, and every operation delegates to it. setConf swaps in
 * another config for all later calls.
 */
package com.solberix.update.schedule.impl;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.config.UpdateNotifyConf;
import com.solberix.update.impl.notify.ResultNotify;
import com.solberix.update.schedule.api.NotifyService;

import java.util.List;
import java.util.Optional;

public class NotifyServiceImpl implements NotifyService {
    private UpdateNotifyConf conf;

    public NotifyServiceImpl() {
        conf = UpdateCoreService.bundle().notifyConf();
    }

    public void setConf(UpdateNotifyConf conf) {
        this.conf = conf;
    }

    @Override
    public void saveNotifies(List<ResultNotify> notifyList) {
        // Saves one notification at a time in list order. A null list throws NullPointerException,
        // and an empty list saves nothing.
        for (ResultNotify notify : notifyList) {
            conf.saveNotify(notify);
        }
    }

    @Override
    public Optional<ResultNotify> getNotifyWithId(String id) {
        return conf.getNotifyWithId(id);
    }

    @Override
    public void delete(String id) {
        conf.delete(id);
    }
}
