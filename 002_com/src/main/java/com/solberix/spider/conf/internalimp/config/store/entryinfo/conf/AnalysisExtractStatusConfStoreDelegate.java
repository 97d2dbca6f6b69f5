/*
 * Exposes AnalysisExtractStatueConfStore through ConfStore<String, Integer> by forwarding all
 * eight methods unchanged; it keeps no state besides the wrapped store.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AnalysisExtractStatusConfStoreDelegate implements ConfStore<String, Integer> {
    /**
     * Set once in the constructor and used by every method; passing null makes each call throw
     * NullPointerException.
     */
    private AnalysisExtractStatueConfStore analysisExtractStatueConfStore;

    public AnalysisExtractStatusConfStoreDelegate(AnalysisExtractStatueConfStore analysisExtractStatueConfStore) {
        this.analysisExtractStatueConfStore = analysisExtractStatueConfStore;
    }

    @Override
    public void putAll(Map<String, Integer> map) {
        analysisExtractStatueConfStore.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        analysisExtractStatueConfStore.removeAll(keySet);
    }

    @Override
    public void put(String key, Integer value) {
        // The value is passed through as a boxed Integer, so no range check happens here.
        analysisExtractStatueConfStore.put(key, value);
    }

    @Override
    public Integer get(String key) {
        // A null result must be checked before it is unboxed to int, or the unboxing throws
        // NullPointerException.
        return analysisExtractStatueConfStore.get(key);
    }

    @Override
    public void remove(String key) {
        analysisExtractStatueConfStore.remove(key);
    }

    @Override
    public Map<String, Integer> getAll() {
        return analysisExtractStatueConfStore.getAll();
    }

    @Override
    public Set<String> keySet() {
        return analysisExtractStatueConfStore.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return analysisExtractStatueConfStore.containsKey(key);
    }
}
