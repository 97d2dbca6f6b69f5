/*
 * Summarises a column by folding its values pairwise with the injected Operation, such as min,
 * max, sum or count.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.spider.impl.executor.operation.Operation;

public class DefaultBasicCrossSummary extends AbstractBasicCrossSummary {
    private Operation operation;

    public DefaultBasicCrossSummary(CrossInfo crossInfo, int colOfDataModel, Operation operation) {
        this.crossInfo = crossInfo;
        this.colOfDataModel = colOfDataModel;
        this.operation = operation;
    }

    /**
     * Called by the base class for each pair of values; the result depends entirely on the
     * injected Operation.
     */
    @Override
    protected double operate(double d1, double d2) {
        return operation.operate(d1, d2);
    }
}
