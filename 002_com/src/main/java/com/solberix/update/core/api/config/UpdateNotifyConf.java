/*
 * Stores, looks up and deletes result notifications keyed by task id, with the lookup returning an
 * Optional.
 */
package com.solberix.update.core.api.config;

import com.solberix.update.impl.notify.ResultNotify;

import java.util.Optional;

/**
 * 执行通知配置
 */
public interface UpdateNotifyConf {

    void saveNotify(ResultNotify notify);

    Optional<ResultNotify> getNotifyWithId(String taskId);

    void delete(String taskId);
}
