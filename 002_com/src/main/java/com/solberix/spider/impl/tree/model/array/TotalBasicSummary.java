/*
 * Computes a node's total summary by folding the summaries of its child rows through the supplied
 * TotalOperation.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.spider.impl.executor.operation.TotalOperation;

public class TotalBasicSummary extends AbstractTotalSummary {
    private TotalOperation operation;

    public TotalBasicSummary(TreeArrayInfo treeArrayInfo, int colOfDataModel,TotalOperation operation) {
        super(treeArrayInfo, colOfDataModel);
        this.operation=operation;
    }

    @Override
    public void flush() {
    }

    @Override
    protected void getRealSummary(int column, int infoIndex, int childEnd, int childStart) {
        // Child values are read from the first unique depth column. The operation is reset first
        // so earlier nodes do not leak into this total.
        int endColumn=info.getFirstUniqueDeep();
        operation.init();
        // childEnd is inclusive; when childStart is greater than childEnd, no value is added.
        for(int i=childStart;i<=childEnd;i++){
            operation.add(getSummary(endColumn,i));
        }
        summary[column][infoIndex]= operation.getSummary();
    }
}
