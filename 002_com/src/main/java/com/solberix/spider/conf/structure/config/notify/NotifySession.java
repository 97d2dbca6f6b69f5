/*
 * Declares saving, reading, removing and listing the notification settings of update results, each
 * keyed by a notify id.
 */
package com.solberix.spider.conf.structure.config.notify;

import com.solberix.update.impl.notify.ResultNotify;

import java.util.Map;

/**
 * The stored notification settings of update results, by id.
 */
public interface NotifySession {

    void save(String notifyId, ResultNotify resultNotify);

    ResultNotify get(String notifyId);

    void remove(String notifyId);

    Map<String, ResultNotify> getAll();
}
