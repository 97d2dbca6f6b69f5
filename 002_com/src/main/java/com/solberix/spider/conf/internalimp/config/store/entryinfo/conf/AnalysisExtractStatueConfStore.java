/*
 * Persists String-to-Integer entries through a simple map holder over a ConcurrentHashMap;
 * getInstance() returns the instance that ConfigContext manages for this class.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.conf.internalimp.config.store.AbstractSimpleMapDBStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class AnalysisExtractStatueConfStore extends AbstractSimpleMapDBStore<String, Integer> {
    public AnalysisExtractStatueConfStore() {
        // The values are Integers, so Holders.map is given Integer.class as the value type.
        super(Holders.map(new ConcurrentHashMap<String, Integer>(), String.class, Integer.class));
    }

    public static AnalysisExtractStatueConfStore getInstance() {
        return ConfigContext.getConfigInstance(AnalysisExtractStatueConfStore.class);
    }
}
