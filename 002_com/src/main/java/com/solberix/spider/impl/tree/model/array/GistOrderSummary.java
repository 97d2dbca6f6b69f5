/*
 * Fills rank summaries for columns before the unique column by folding child results together with
 * an Operation. A parent's value starts from its first child. When the parent has a single child
 * it uses the null-aware helper; otherwise it uses that child's summary directly. Each further
 * child in the start–end range is then combined in with operation.operate. Child values come from
 * getSummary on the next column, so the recursion goes down until it reaches columns ranked
 * directly by the base class.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.constant.Type;
import com.solberix.spider.impl.executor.operation.Operation;
import com.solberix.utils.data.NullUtils;

public class GistOrderSummary extends GistOrderExpandSummary {

    private Operation operation;

    public GistOrderSummary(TreeArrayInfo info, int colOfDataModel, Operation operation, boolean isAsc, Type type) {
        super(info, colOfDataModel, isAsc, type);
        this.operation = operation;
    }

    // 这个很特殊，不能每个都放上去，而是要先判断子父的区间关系，再一一放上去
    @Override
    protected void summary(int column, int infoIndex) {
        // 首先，找到后一列的与第col-1对应infoIndex下表关系的
        int childStart = info.getStartInfo(column, infoIndex);
        int childEnd = info.getEndInfo(column, infoIndex);
        int childColumn = column + 1;
        Object[] targetValues = getTargetValues();
        if (oneChildNode(infoIndex, column)) {
            // 找到target[i]
            summary[column][infoIndex] = getSummaryWithoutNullValue(childStart, childColumn, targetValues);
        } else {
            summary[column][infoIndex] = getSummary(childColumn, childStart);
        }
        for (int i = childStart + 1; i <= childEnd; i++) {
            summary[column][infoIndex] = operation.operate(summary[column][infoIndex], this.getSummaryWithoutNullValue(i, childColumn, targetValues));
        }
    }

    /**
     * 子节点的目标值是null时返回-Double.MAX_VALUE，否则返回子节点的summary
     */

    private double getSummaryWithoutNullValue(int pos, int childColumn, Object[] targetValues) {
        // Turns the child position into an info index and then into a data model row, so a child
        // whose row target is null contributes -Double.MAX_VALUE instead of its rank.
        int valueInfo = info.getValueInfo(childColumn, info.getInfoIndex(childColumn, pos));
        return NullUtils.isNull(targetValues[valueInfo]) ? -Double.MAX_VALUE : getSummary(childColumn, pos);
    }

    /**
     * True when the node spans exactly one child and the column after childColumn is at or past
     * the unique column.
     */
    private boolean oneChildNode(int infoIndex, int childColumn) {
        int childStart = info.getStartInfo(childColumn, infoIndex);
        int childEnd = info.getEndInfo(childColumn, infoIndex);
        // 一个就是本身，另一个是childValue的枚举值已经确定
        return childEnd == childStart && info.isAfterEqualsUniqueColumn(childColumn + 1);
    }
}
