/*
 * Tracks two independent per-table settings in two ConfStores. store records the tables marked as
 * not extracted: unExtract adds the id and extract removes it. isExtracted is true exactly when
 * the id is absent, so a table that was never marked counts as extracted. statueStore holds one
 * integer setting per table, written as 1, 2 or 3 by the show and intelligent methods and read
 * back by getExtractDataSetting.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.structure.config.session.AnalysisTableMarkSession;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AnalysisTableMarkSessionImpl implements AnalysisTableMarkSession {
    private ConfStore<String, String> store;
    private ConfStore<String, Integer> statueStore;

    public AnalysisTableMarkSessionImpl(ConfStore<String, String> store, ConfStore<String, Integer> statueStore) {
        this.store = store;
        this.statueStore = statueStore;
    }

    @Override
    public void extract(String tableId) {
        store.remove(tableId);
    }

    @Override
    public void unExtract(String tableId) {
        store.put(tableId, tableId);
    }

    @Override
    public void showExtract(String tableId) {
        statueStore.remove(tableId);
        statueStore.put(tableId, 2);
    }

    @Override
    public void showUnextract(String tableId) {
        statueStore.remove(tableId);
        statueStore.put(tableId, 1);
    }

    @Override
    public void intelligentExtract(String tableId) {
        statueStore.remove(tableId);
        statueStore.put(tableId, 3);
    }

    @Override
    public Set<String> getAllUnExtractIds() {
        // Copies the key set into a new HashSet, so callers can change the result without touching
        // the store.
        return new HashSet<String>(store.getAll().keySet());
    }

    @Override
    public boolean isExtracted(String tableId) {
        return !store.containsKey(tableId);
    }

    @Override
    public int getExtractDataSetting(String tableId) {
        Integer statue = statueStore.get(tableId);
        // A table with no stored setting reports 3, the same value that intelligentExtract writes.
        return statue == null ? 3 : statue;
    }

    @Override
    public void delete(String tableId) {
        store.remove(tableId);
        statueStore.remove(tableId);
    }

    @Override
    public void deleteAll(Collection<String> tableIds) {
        store.removeAll(tableIds);
    }
}
