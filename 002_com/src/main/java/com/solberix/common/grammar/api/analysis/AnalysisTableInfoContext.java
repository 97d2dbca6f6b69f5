/*
 * Holds two immutable flags about the analysis table under check; it travels with the config
 * service into each pipe check and into table status lookups.
 */
package com.solberix.common.grammar.api.analysis;

/**
 * What the checked analysis table is: whether it is a data-analysis (as opposed to data
 * processing) table, and whether the tables it reads from have their availability checked.
 */
public class AnalysisTableInfoContext {
    private final boolean dataAnalysis;
    private final boolean checkOriginTable;

    public AnalysisTableInfoContext(boolean dataAnalysis, boolean checkOriginTable) {
        this.dataAnalysis = dataAnalysis;
        this.checkOriginTable = checkOriginTable;
    }

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public boolean isCheckOriginTable() {
        return checkOriginTable;
    }
}
