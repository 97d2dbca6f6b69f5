/*
 * A singleton that forwards a mark lookup to the platform's ExtraClassManager and returns the
 * extension untyped, so callers cast it to the type they expect.
 */
package com.solberix.plugin;

import com.fr.plugin.ExtraClassManager;

/**
 * The extensions plugins give to the analysis engine, looked up by their mark in the platform's
 * plugin registry.
 */
public final class ExtraAnalyseClassManager {

    /**
     * Created eagerly at class load, so getInstance needs no lock.
     */
    private static final ExtraAnalyseClassManager INSTANCE = new ExtraAnalyseClassManager();

    private ExtraAnalyseClassManager() {
    }

    public static ExtraAnalyseClassManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the extension registered under the mark, or null when no plugin gives one
     */
    public Object getSingle(String mark) {
        return ExtraClassManager.getInstance().getSingle(mark);
    }
}
