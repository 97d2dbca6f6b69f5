/*
 * Counts the distinct values of one expand column beneath each tree node and caches the result per
 * node. A plain count summary on the same column acts as a guard: where it is null, illegal or
 * zero, the result is 0 and nothing is cached. Otherwise values are gathered recursively down to
 * leaf nodes into a DistinctCountOperation, and its result is stored. flush does nothing, so
 * cached counts last as long as the object.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.spider.impl.executor.operation.DistinctCountOperation;
import com.solberix.spider.impl.executor.operation.SummaryOperations;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Arrays;

public class DistinctCountSummary implements Summary {
    protected double[][] summary;
    protected TreeArrayInfo info;
    private Summary countSummary;
    private int expandIndex;
    // 分析项选中的是第几个字段
    protected int colOfDataModel;

    DistinctCountSummary(TreeArrayInfo info, int colOfDataModel, int expandIndex) {
        this.info = info;
        this.colOfDataModel = colOfDataModel;
        this.countSummary = new DefaultBasicSummary(info, colOfDataModel, SummaryOperations.count());
        this.expandIndex = expandIndex;
        init();
    }

    private void init() {
        // One row per tree depth, sized by that column's depth, with NaN marking cells not yet
        // computed.
        summary = new double[info.getTreeDepth()][];
        for (int col = 0; col < summary.length; col++) {
            summary[col] = new double[info.getColumnDeep(col)];
            Arrays.fill(summary[col], Double.NaN);
        }
    }

    @Override
    public double getSummary(int col, int pos) {
        int infoIndex = info.getInfoIndex(col, pos);
        double summaryValue = countSummary.getSummary(col, pos);
        if (NullUtils.isNull(summaryValue) || NullUtils.isIllegal(summaryValue) || CompareUtils.isEqualDouble(summaryValue, 0)) {
            return 0;
        }

        if (NullUtils.isIllegal(summary[col][infoIndex])) {
            DistinctCountOperation expandValues = getExpandValues(col, infoIndex, pos);
            summary[col][infoIndex] = expandValues.getSummary();
        }
        return summary[col][infoIndex];
    }

    @Override
    public void flush() {

    }

    private DistinctCountOperation getExpandValues(int column, int infoIndex, int pos) {
        DistinctCountOperation objects = DistinctCountOperation.create();
        // Values are read from the column after the expand index; for example, an expand index of
        // 2 reads column 3.
        int expandCol = expandIndex + 1;
        double summary = countSummary.getSummary(column, pos);
        if (NullUtils.isNull(summary) || NullUtils.isIllegal(summary) || CompareUtils.isEqualDouble(summary, 0)) {
            return objects;
        }
        int childStart = info.getStartInfo(column, infoIndex);
        // A start of -1 means the node has no children, so its own value in the expand column is
        // the only one added.
        if (childStart == -1) {
            objects.add(info.getValue(infoIndex, expandCol));
            return objects;
        }
        int childEnd = info.getEndInfo(column, infoIndex);
        // The child range is inclusive, and each child recurses one column deeper using its own
        // info index, with the results merged by addAll.
        for (int i = childStart; i <= childEnd; i++) {
            objects.addAll(getExpandValues(column + 1, info.getInfoIndex(column + 1, i), i));
        }
        return objects;
    }

}
