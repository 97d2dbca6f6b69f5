/*
 * Pushes table-update notices to users who are editing dependent tables. For each table currently
 * being edited, as reported by TableEditNotifier, the provider supplies the parent tables that
 * table uses. The updated tables among those parents are picked out, and their display names are
 * sent to that table's editing clients. A map from edited table to notified clients is logged at
 * the end.
 */
package com.solberix.common.impl.notify;

import com.solberix.burger.api.bean.configuration.notify.NotifyTableBean;
import com.solberix.common.api.notify.FineSourceChangeListener;
import com.solberix.common.api.notify.TableEditNotifier;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class FineTableSourceChangeListener implements FineSourceChangeListener {
    /**
     * Supplies, for each edited table, the names of the parent tables it depends on.
     */
    private final Provider provider;

    public FineTableSourceChangeListener(Provider provider) {
        this.provider = provider;
    }

    @Override
    public void event(List<NotifyTableBean> updatedTables) {
        FineLoggerFactory.getLogger().debug("notify tables {} is update to user table editor", updatedTables);
        Set<String> editTables = TableEditNotifier.INSTANCE.getEditTables();
        Map<String, List<String>> result = new HashMap<>();
        for (String tableName : editTables) {
            List<NotifyTableBean> needNotify = this.getNeedNotify(updatedTables, tableName);
            // Edited tables with no relevant update are skipped, so they get no notification.
            if (CollectionUtils.isNotEmpty(needNotify)) {
                FineLoggerFactory.getLogger().debug("notify tables {} is update to user editing table {}", needNotify, tableName);
                List<String> notifiedClients = TableEditNotifier.INSTANCE.notify(tableName, this.getMessage(needNotify));
                result.put(tableName, notifiedClients);
            }
        }

        FineLoggerFactory.getLogger().debug("table notify success: " + result);

    }

    private List<NotifyTableBean> getNeedNotify(List<NotifyTableBean> updatedTables, String tableName) {
        Set<String> fatherTables = this.getUseFatherTable(tableName);
        // Null beans are ignored, and matching is done on getTableName against the parent set.
        return updatedTables.stream().filter(Objects::nonNull).filter(i -> fatherTables.contains(i.getTableName())).collect(Collectors.toList());
    }

    @NotNull
    private List<String> getMessage(List<NotifyTableBean> shouldNotifyTables) {
        // Empty display names are dropped, so the message list can be empty even when matching
        // tables exist; notify is still called in that case.
        return shouldNotifyTables.stream().filter(Objects::nonNull).map(NotifyTableBean::getTableShowName).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
    }

    private Set<String> getUseFatherTable(String tableName) {
        return provider.getUsingFartherTableNames(tableName);
    }

    /**
     * Subclasses implement the parent-table lookup used for every edited table on each event.
     */
    public abstract static class Provider {
        protected abstract Set<String> getUsingFartherTableNames(String tableName);
    }
}
