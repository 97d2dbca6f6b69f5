/*
 * Enum singleton holding the creator used to build cache strategies; it starts with the default
 * creator, setCreator swaps in another, and init restores the default.
 */
package com.solberix.burger.etl.impl.cache.strategy;

public enum AnalysisCacheStrategyFactory {
    INSTANCE;

    private AnalysisCacheStrategyCreator creator;

    AnalysisCacheStrategyFactory() {
        init();
    }

    public AnalysisCacheStrategyCreator getCreator() {
        return creator;
    }

    public void setCreator(AnalysisCacheStrategyCreator creator) {
        this.creator = creator;
    }

    public void init() {
        this.creator = new DefaultAnalysisCacheStrategyCreator();
    }

}
