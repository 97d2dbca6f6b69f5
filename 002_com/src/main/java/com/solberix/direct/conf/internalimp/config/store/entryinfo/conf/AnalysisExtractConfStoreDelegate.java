/*
 * Adapts the analysis extract store, which maps string keys to string values, to the ConfStore
 * interface. Every operation is forwarded unchanged to the AnalysisExtractConfStoreFD given to the
 * constructor, and this class keeps no state of its own. Missing keys, null values and concurrent
 * use therefore behave exactly as they do in that backing store.
 */
package com.solberix.direct.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.direct.persist.store.entryinfo.AnalysisExtractConfStoreFD;
import com.solberix.spider.common.api.structure.store.ConfStore;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class AnalysisExtractConfStoreDelegate implements ConfStore<String, String> {

    /**
     * Sole backing store. Every method reads or writes through it, so this object holds no data
     * itself.
     */
    private AnalysisExtractConfStoreFD analysisExtractConfStoreFD;

    /**
     * The argument is not checked here, so a null store only fails with a NullPointerException on
     * the first delegated call.
     */
    public AnalysisExtractConfStoreDelegate(AnalysisExtractConfStoreFD analysisExtractConfStoreFD) {
        this.analysisExtractConfStoreFD = analysisExtractConfStoreFD;
    }

    @Override
    public void putAll(Map<String, String> map) {
        analysisExtractConfStoreFD.putAll(map);
    }

    @Override
    public void removeAll(Collection<String> keySet) {
        analysisExtractConfStoreFD.removeAll(keySet);
    }

    @Override
    public void put(String key, String value) {
        analysisExtractConfStoreFD.put(key, value);
    }

    @Override
    public String get(String key) {
        return analysisExtractConfStoreFD.get(key);
    }

    @Override
    public void remove(String key) {
        analysisExtractConfStoreFD.remove(key);
    }

    @Override
    public Map<String, String> getAll() {
        // Returns the backing store's map as it is, without wrapping or copying it here.
        return analysisExtractConfStoreFD.getAll();
    }

    @Override
    public Set<String> keySet() {
        return analysisExtractConfStoreFD.keySet();
    }

    @Override
    public boolean containsKey(String key) {
        return analysisExtractConfStoreFD.containsKey(key);
    }
}
