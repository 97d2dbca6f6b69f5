/*
 * Config-backed store from String to Integer. The constructor hands the parent a plain map holder
 * over an empty ConcurrentHashMap (not an object map, and not marked resident), and getInstance
 * asks ConfigContext for this class's instance.
 */
package com.solberix.direct.persist.store.entryinfo;

import com.solberix.direct.persist.store.AbstractSimpleMapDBStoreFD;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class AnalysisExtractStatueConfStoreFD extends AbstractSimpleMapDBStoreFD<String, Integer> {
    public AnalysisExtractStatueConfStoreFD() {
        super(Holders.map(new ConcurrentHashMap<>(), String.class, Integer.class));
    }

    public static AnalysisExtractStatueConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(AnalysisExtractStatueConfStoreFD.class);
    }
}
