/*
 * Exposes AnalysisExtractConfStore through the ConfStore<String, String> interface by forwarding
 * each of its eight methods unchanged, with no conversion or caching of its own.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AnalysisExtractConfStoreDelegate implements ConfStore<String, String> {
    /**
     * Every call goes to this store. It is set once in the constructor, and a null here makes
     * every method throw NullPointerException.
     */
    private AnalysisExtractConfStore analysisExtractConfStore;

    public AnalysisExtractConfStoreDelegate(AnalysisExtractConfStore analysisExtractConfStore) {
        this.analysisExtractConfStore = analysisExtractConfStore;
    }


    @Override
    public void putAll(Map<String, String> map) {
        analysisExtractConfStore.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        analysisExtractConfStore.removeAll(keySet);
    }

    @Override
    public void put(String key, String value) {
        analysisExtractConfStore.put(key, value);
    }

    @Override
    public String get(String key) {
        return analysisExtractConfStore.get(key);
    }

    @Override
    public void remove(String key) {
        analysisExtractConfStore.remove(key);
    }

    /**
     * Returns whatever map the store gives back; whether edits to that map reach the store is
     * decided by AnalysisExtractConfStore.
     */
    @Override
    public Map<String, String> getAll() {
        return analysisExtractConfStore.getAll();
    }

    @Override
    public Set<String> keySet() {
        return analysisExtractConfStore.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return analysisExtractConfStore.containsKey(key);
    }
}
