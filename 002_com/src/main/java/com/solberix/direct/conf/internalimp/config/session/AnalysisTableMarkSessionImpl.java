/*
 * Keeps two per-table marks in separate stores: whether a table is excluded from extraction, and
 * which extract option it shows. A table counts as extracted unless its id is a key in the first
 * store. Its option is 3 unless the second store holds a value.
 */
package com.solberix.direct.conf.internalimp.config.session;

import com.solberix.direct.conf.structure.config.session.AnalysisTableMarkSession;
import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AnalysisTableMarkSessionImpl implements AnalysisTableMarkSession {
    private ConfStore<String, String> store;
    /**
     * extract setting per table: 1 unextract, 2 extract, 3 intelligent (default)
     */
    private ConfStore<String, Integer> statueStore;

    public AnalysisTableMarkSessionImpl(ConfStore<String, String> store, ConfStore<String, Integer> statueStore) {
        this.store = store;
        this.statueStore = statueStore;
    }

    @Override
    public void extract(String tableId) {
        // Extracting just drops the exclusion mark. unExtract adds it with the id as both key and
        // value, since only key presence is checked.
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
        // The keys are copied into a new HashSet, so callers can change the result without
        // touching the store.
        return new HashSet<String>(store.getAll().keySet());
    }

    @Override
    public boolean isExtracted(String tableId) {
        return !store.containsKey(tableId);
    }

    @Override
    public int getExtractDataSetting(String tableId) {
        Integer statue = statueStore.get(tableId);
        // A table never given a setting reports 3, the intelligent default.
        return statue == null ? 3 : statue;
    }

    @Override
    public void delete(String tableId) {
        this.store.remove(tableId);
        this.statueStore.remove(tableId);
    }

    @Override
    public void deleteAll(Collection<String> tableIds) {
        this.store.removeAll(tableIds);
    }
}
