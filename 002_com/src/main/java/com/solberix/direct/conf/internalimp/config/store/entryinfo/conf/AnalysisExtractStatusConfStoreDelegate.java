/*
 * Exposes the analysis extract status store, which maps string keys to Integer values, as a
 * ConfStore. Each call is delegated unchanged to the AnalysisExtractStatueConfStoreFD given at
 * construction. No conversion, validation or caching happens in between, so results and failures
 * are exactly those of the backing store.
 */
package com.solberix.direct.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.direct.persist.store.entryinfo.AnalysisExtractStatueConfStoreFD;
import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AnalysisExtractStatusConfStoreDelegate implements ConfStore<String, Integer> {

    /**
     * Only state of this delegate. Every read and write goes straight through it.
     */
    private AnalysisExtractStatueConfStoreFD analysisExtractStatueConfStoreFD;

    public AnalysisExtractStatusConfStoreDelegate(AnalysisExtractStatueConfStoreFD analysisExtractStatueConfStoreFD) {
        this.analysisExtractStatueConfStoreFD = analysisExtractStatueConfStoreFD;
    }

    @Override
    public void putAll(Map<String, Integer> map) {
        analysisExtractStatueConfStoreFD.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        analysisExtractStatueConfStoreFD.removeAll(keySet);
    }

    @Override
    public void put(String key, Integer value) {
        analysisExtractStatueConfStoreFD.put(key, value);
    }

    /**
     * Returns the boxed Integer exactly as the backing store yields it. A caller that unboxes the
     * result to int gets a NullPointerException whenever the value is null.
     */
    @Override
    public Integer get(String key) {
        return analysisExtractStatueConfStoreFD.get(key);
    }

    @Override
    public void remove(String key) {
        analysisExtractStatueConfStoreFD.remove(key);
    }

    @Override
    public Map<String, Integer> getAll() {
        // The map is passed through from the backing store as it is, without being copied here.
        return analysisExtractStatueConfStoreFD.getAll();
    }

    @Override
    public Set<String> keySet() {
        return analysisExtractStatueConfStoreFD.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return analysisExtractStatueConfStoreFD.containsKey(key);
    }
}
