/*
 * Bundles the config service and the table info context, so every step checker built by
 * GrammarPipeChecker gets both through one object. Instances come only from createContext and
 * never change after creation.
 */
package com.solberix.common.grammar.api.analysis;

/**
 * The configuration lookups and the table context one pipe check runs with.
 */
public class GrammarPipeCheckContext {
    private final GrammarPipeCheckConfigService service;
    private final AnalysisTableInfoContext infoContext;

    private GrammarPipeCheckContext(GrammarPipeCheckConfigService service, AnalysisTableInfoContext infoContext) {
        this.service = service;
        this.infoContext = infoContext;
    }

    /**
     * Stores both references as given, without null checks.
     */
    public static GrammarPipeCheckContext createContext(GrammarPipeCheckConfigService service, AnalysisTableInfoContext infoContext) {
        return new GrammarPipeCheckContext(service, infoContext);
    }

    public GrammarPipeCheckConfigService getService() {
        return service;
    }

    public AnalysisTableInfoContext getInfoContext() {
        return infoContext;
    }
}
