/*
 * Callback TableNotifyManager runs with the changed tables, never passing null.
 */
package com.solberix.common.api.notify;

import com.solberix.burger.api.bean.configuration.notify.NotifyTableBean;

import java.util.List;

/**
 * Hears that the data of tables changed.
 */
public interface FineSourceChangeListener {

    void event(List<NotifyTableBean> updatedTables);
}
