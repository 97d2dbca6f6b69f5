/*
 * Carries the outcome of the synchronous ETL save. There are two factories: success wraps the
 * saved table's info, and failure carries no info. Both fields are final, so a result never
 * changes after it is created.
 */
package com.solberix.spider.impl.etl.result;

import com.solberix.spider.sparksql.TableSavedInfo;

/**
 * Result of the ETL save procedure: the saved table's info on success.
 */
public class ETLProcedureResult implements ETLResult {
    private final boolean success;
    private final TableSavedInfo savedInfo;

    private ETLProcedureResult(boolean success, TableSavedInfo savedInfo) {
        this.success = success;
        this.savedInfo = savedInfo;
    }

    public static ETLProcedureResult createSuccessResult(TableSavedInfo savedInfo) {
        return new ETLProcedureResult(true, savedInfo);
    }

    public static ETLProcedureResult createFailResult() {
        // A fail result always has success false and a null saved info, so callers should check
        // isSuccess before reading getSavedInfo.
        return new ETLProcedureResult(false, null);
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    /**
     * @return the saved table's info, null for a failure
     */
    public TableSavedInfo getSavedInfo() {
        return savedInfo;
    }
}
