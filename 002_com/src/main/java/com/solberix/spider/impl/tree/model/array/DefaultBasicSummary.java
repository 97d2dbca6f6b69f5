/*
 * Builds a parent node's summary by folding the summaries of its children in the next column with
 * the supplied Operation.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.spider.impl.executor.operation.Operation;

public class DefaultBasicSummary extends AbstractBasicSummary {

    private Operation operation;

    public DefaultBasicSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel, Operation operation) {
        super(treeArrayInfo, colOfDataModel);
        this.operation = operation;
    }


    @Override
    protected void summary(int column, int infoIndex) {
        // The first child seeds the result, and each later child up to childEnd inclusive is
        // combined into it in order; with a single child, the result is that child's value.
        int childStart = info.getStartInfo(column, infoIndex);
        int childEnd = info.getEndInfo(column, infoIndex);
        this.summary[column][infoIndex] = getSummary(column + 1, childStart);
        for (int i = childStart + 1; i <= childEnd; i++) {
            this.summary[column][infoIndex] = operation.operate(this.summary[column][infoIndex], getSummary(column + 1, i));
        }
    }
}
