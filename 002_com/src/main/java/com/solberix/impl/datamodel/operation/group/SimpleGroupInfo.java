/*
 * Holds the group columns, the summary columns and one operation per summary column as plain
 * arrays, and returns them as given. summaryCols[i] is combined with operations[i], so those two
 * arrays must be the same length. The arrays are kept by reference, so later changes by the caller
 * show here.
 */
package com.solberix.impl.datamodel.operation.group;

import com.solberix.api.datamodel.operation.group.GroupInfo;
import com.solberix.api.datamodel.operation.summary.SummaryOperation;

public class SimpleGroupInfo implements GroupInfo {

    private final int[] groupCols;
    private final int[] summaryCols;
    private final SummaryOperation[] operations;

    public SimpleGroupInfo(int[] groupCols, int[] summaryCols, SummaryOperation[] operations) {
        this.groupCols = groupCols;
        this.summaryCols = summaryCols;
        this.operations = operations;
    }

    @Override
    public int getGroupSize() {
        return groupCols.length;
    }

    @Override
    public int getGroupCol(int index) {
        return groupCols[index];
    }

    @Override
    public int getSummarySize() {
        return summaryCols.length;
    }

    @Override
    public int getSummaryCol(int index) {
        return summaryCols[index];
    }

    @Override
    public SummaryOperation getOperation(int summaryIndex) {
        // Indexed by position in summaryCols, not by column number.
        return operations[summaryIndex];
    }
}
