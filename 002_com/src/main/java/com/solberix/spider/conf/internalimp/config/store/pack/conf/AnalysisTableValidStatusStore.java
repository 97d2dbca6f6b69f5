/*
 * String-to-String map store for analysis table status, built on AbstractSimpleMapDBStore with a
 * HashMap-backed holder; its shared instance comes from ConfigContext through getInstance.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.solberix.spider.conf.internalimp.config.store.AbstractSimpleMapDBStore;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.HashMap;

public class AnalysisTableValidStatusStore extends AbstractSimpleMapDBStore<String, String> {


    public AnalysisTableValidStatusStore() {
        super(Holders.map(new HashMap<>(), String.class, String.class));
    }

    public static AnalysisTableValidStatusStore getInstance() {
        return ConfigContext.getConfigInstance(AnalysisTableValidStatusStore.class);
    }
}
