/*
 * Sends a set of changed table names to every plugin registered under "TableChangeListenProvider".
 * There is one broadcast for additions and one for updates. Each provider is called in turn, and
 * any exception it throws is logged instead of propagated, so one failing provider does not stop
 * the rest from being notified.
 */
package com.solberix.common.impl.cell.helper.listener;

import com.solberix.common.api.provider.TableChangeListenProvider;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;

import java.util.Set;

public class TableChangeListener {

    public static void addEvent(Set<String> tableNames) {

        // Providers are looked up on every call, so plugins registered after startup are still
        // notified.
        Set<TableChangeListenProvider> providers = ExtraClassManager.getInstance().
                getArray("TableChangeListenProvider");
        // When no provider is registered, nothing is called.
        if (CollectionUtils.isNotEmpty(providers)) {
            for (TableChangeListenProvider provider : providers) {
                try {
                    provider.addEvent(tableNames);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, "[TableChangeListenProvider-add] " +
                            "error occur when listening table {}", tableNames);
                }
            }
        }
    }


    public static void updateEvent(Set<String> tableNames) {

        // Uses the same lookup and isolation as addEvent; only the method called on each provider
        // differs.
        Set<TableChangeListenProvider> providers = ExtraClassManager.getInstance().
                getArray("TableChangeListenProvider");
        if (CollectionUtils.isNotEmpty(providers)) {
            for (TableChangeListenProvider provider : providers) {
                try {
                    provider.updateEvent(tableNames);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e, "[TableChangeListenProvider-update] " +
                            "error occur when listening table {}", tableNames);
                }
            }
        }
    }
}
