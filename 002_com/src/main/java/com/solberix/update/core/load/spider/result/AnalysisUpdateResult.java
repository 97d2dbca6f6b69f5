/*
 * An engine update result that holds the TableSavedInfo of a finished table. type() always returns
 * the constant "analysis", so callers that branch on type() can cast and then read the saved info.
 */
package com.solberix.update.core.load.spider.result;

import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.update.core.load.bean.AbstractEngineUpdateResult;

public class AnalysisUpdateResult extends AbstractEngineUpdateResult {
    public static final String TYPE = "analysis";
    private TableSavedInfo tableSavedInfo;

    public AnalysisUpdateResult(TableSavedInfo tableSavedInfo) {
        this.tableSavedInfo = tableSavedInfo;
    }

    public TableSavedInfo getTableSavedInfo() {
        return tableSavedInfo;
    }

    @Override
    public String type() {
        return TYPE;
    }
}
