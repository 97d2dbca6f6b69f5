/*
 * Persists plain String-to-String entries through a simple map holder over a ConcurrentHashMap,
 * and getInstance() fetches the instance managed by ConfigContext.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.conf.internalimp.config.store.AbstractSimpleMapDBStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class AnalysisExtractConfStore extends AbstractSimpleMapDBStore<String, String> {
    public AnalysisExtractConfStore() {
        // Uses Holders.map rather than objMap, because the values are plain strings.
        super(Holders.map(new ConcurrentHashMap<String, String>(), String.class, String.class));
    }

    public static AnalysisExtractConfStore getInstance() {
        return ConfigContext.getConfigInstance(AnalysisExtractConfStore.class);
    }
}
