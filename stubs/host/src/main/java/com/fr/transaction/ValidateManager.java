// Stand-in for the host platform: keeps the configuration change listeners and tells them of updates.
package com.fr.transaction;

import com.fr.config.Configuration;
import com.fr.config.holder.ConfigChangeListener;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ValidateManager {

    private final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<ConfigChangeListener>();

    public void registerListener(ConfigChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConfigChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells each listener that accepts the class that it changed.
     */
    public void fireChange(Class<? extends Configuration> clazz) {
        for (ConfigChangeListener listener : listeners) {
            try {
                if (listener.accept(clazz)) {
                    listener.change();
                }
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }
}
