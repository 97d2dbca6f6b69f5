/*
 * Holds a load context and lazily builds one table read check service from it, which every caller
 * of the same helper then shares.
 */
package com.solberix.update.core.load.grammar;

import com.solberix.common.api.datasource.entity.build.update.DefaultLoadContext;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;

import java.io.Serializable;

public class LoadAnalysisGrammarCheckHelper implements Serializable {
    private static final long serialVersionUID = 9033698525540775582L;
    /**
     * Transient, so it is null after deserialization and is rebuilt from the serialized
     * loadContext on the next getter call; volatile so the double-checked creation publishes a
     * fully built object.
     */
    private transient volatile TableReadCheckTempService analysisTableRedCheckConfigService;
    private LoadContext loadContext;

    public LoadAnalysisGrammarCheckHelper(LoadContext loadContext) {
        this.loadContext = loadContext;
    }

    public LoadAnalysisGrammarCheckHelper() {
        this(new DefaultLoadContext());
    }

    public TableReadCheckTempService getAnalysisTableRedCheckConfigService() {
        if (analysisTableRedCheckConfigService == null) {
            // Locks on the class, so creation is serialized across all helper instances, not only
            // this one.
            synchronized (LoadAnalysisGrammarCheckHelper.class) {
                if (analysisTableRedCheckConfigService == null) {
                    analysisTableRedCheckConfigService = new AnalysisTableRedCheckConfigService(loadContext);
                }
            }
        }
        return analysisTableRedCheckConfigService;
    }
}
