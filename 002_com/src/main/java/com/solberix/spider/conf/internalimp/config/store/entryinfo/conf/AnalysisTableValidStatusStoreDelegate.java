/*
 * Exposes AnalysisTableValidStatusStore, from the pack.conf package, through ConfStore<String,
 * String> by forwarding all eight methods unchanged. It keeps no state besides the wrapped store
 * and adds no checks.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.AnalysisTableValidStatusStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AnalysisTableValidStatusStoreDelegate implements ConfStore<String, String> {
    /**
     * Set once by the constructor and never reassigned. Every method reads it, so a null argument
     * makes each call throw NullPointerException.
     */
    private AnalysisTableValidStatusStore analysisTableValidStatusStore;

    public AnalysisTableValidStatusStoreDelegate(AnalysisTableValidStatusStore analysisTableValidStatusStore) {
        this.analysisTableValidStatusStore = analysisTableValidStatusStore;
    }


    @Override
    public void putAll(Map<String, String> map) {
        analysisTableValidStatusStore.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        // Passes the key collection straight through; the wrapped store decides how duplicates or
        // absent keys are handled.
        analysisTableValidStatusStore.removeAll(keySet);
    }

    @Override
    public void put(String key, String value) {
        analysisTableValidStatusStore.put(key, value);
    }

    @Override
    public String get(String key) {
        return analysisTableValidStatusStore.get(key);
    }

    @Override
    public void remove(String key) {
        analysisTableValidStatusStore.remove(key);
    }

    @Override
    public Map<String, String> getAll() {
        return analysisTableValidStatusStore.getAll();
    }

    @Override
    public Set<String> keySet() {
        return analysisTableValidStatusStore.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return analysisTableValidStatusStore.containsKey(key);
    }
}
