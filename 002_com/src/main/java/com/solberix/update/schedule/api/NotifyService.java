/*
 * Stores, looks up and deletes result notifications by id. The default single-item save wraps one
 * notification in a list and routes it through saveNotifies.
 */
package com.solberix.update.schedule.api;

import com.solberix.update.impl.notify.ResultNotify;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Optional;

public interface NotifyService {

    default void save(ResultNotify notify) {
        saveNotifies(CollectionUtils.list(new ResultNotify[]{notify}));
    }

    void saveNotifies(List<ResultNotify> notifyList);

    Optional<ResultNotify> getNotifyWithId(String id);

    void delete(String id);
}
