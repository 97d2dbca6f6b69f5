/*
 * Config-backed store from String to String. The constructor gives the parent a plain map holder
 * over an empty ConcurrentHashMap, and getInstance returns whatever instance ConfigContext
 * supplies for this class.
 */
package com.solberix.direct.persist.store.entryinfo;

import com.solberix.direct.persist.store.AbstractSimpleMapDBStoreFD;
import com.fr.config.ConfigContext;
import com.fr.config.holder.factory.Holders;

import java.util.concurrent.ConcurrentHashMap;

public class AnalysisExtractConfStoreFD extends AbstractSimpleMapDBStoreFD<String, String> {
    public AnalysisExtractConfStoreFD() {
        super(Holders.map(new ConcurrentHashMap<String, String>(), String.class, String.class));
    }

    public static AnalysisExtractConfStoreFD getInstance() {
        return ConfigContext.getConfigInstance(AnalysisExtractConfStoreFD.class);
    }
}
