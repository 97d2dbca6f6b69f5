/*
 * Single registry of FineSourceChangeListener objects. tableNotify calls each one in registration
 * order on the caller's thread.
 */
package com.solberix.common.api.notify;

import com.fr.log.FineLoggerFactory;
import com.solberix.burger.api.bean.configuration.notify.NotifyTableBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners that the data of tables changed. A failing listener is logged and does not
 * stop the others.
 */
public enum TableNotifyManager {
    INSTANCE;

    /**
     * A copy-on-write list lets listeners be added or removed while a notify loop runs; each loop
     * walks the snapshot taken when it began.
     */
    private final List<FineSourceChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(FineSourceChangeListener listener) {
        if (listener != null) {
            // Duplicates are not checked, so a listener added twice is called twice; remove takes
            // out one occurrence.
            listeners.add(listener);
        }
    }

    public void removeListener(FineSourceChangeListener listener) {
        listeners.remove(listener);
    }

    public void tableNotify(List<NotifyTableBean> updatedTables) {
        // Null becomes an empty list, so listeners never receive null.
        List<NotifyTableBean> tables = updatedTables == null ? new ArrayList<NotifyTableBean>() : updatedTables;
        for (FineSourceChangeListener listener : listeners) {
            try {
                listener.event(tables);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, "table change listener {} failed", listener.getClass().getName());
            }
        }
    }
}
