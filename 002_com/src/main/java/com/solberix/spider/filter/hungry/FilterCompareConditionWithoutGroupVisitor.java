/*
 * Answers one comparison condition against the detail values of one column, returning the matching
 * rows as a GroupValueIndex. Equals, lessOrEq and greaterOrEq are searched directly through
 * DetailTypeVisitor for the column's type. Not-equal, greater and less are the complements of
 * those three, bounded by the row count. Begins-with, ends-with and contains scan each row's value
 * as a string, and their negations are again complements.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.criterion.condition.CompareVisitor;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.list.IntList;
import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;
import com.solberix.utils.StringUtils;

class FilterCompareConditionWithoutGroupVisitor implements CompareVisitor<GroupValueIndex> {
    private final ColReadService colReadService;
    /**
     * Single comparison target; it may be null, which the prefix and suffix methods treat as
     * matching every row.
     */
    private final Object value;

    FilterCompareConditionWithoutGroupVisitor(ColReadService colReadService, Object value) {
        this.colReadService = colReadService;
        this.value = value;
    }

    @Override
    public GroupValueIndex visitEquals() {
        IntList intList = searchTarget(CompareType.Equals);
        return createGVI(intList);
    }

    @Override
    public GroupValueIndex visitNotEquals() {
        GroupValueIndex eqGVI = visitEquals();
        return eqGVI.not(colReadService.getRowCount());
    }

    @Override
    public GroupValueIndex visitGreater() {
        GroupValueIndex lessOrEqGVI = visitLessOrEqual();
        // Greater is the inverse of less-or-equal: for values [1, 5, 9] and target 5,
        // less-or-equal gives rows 0 and 1, so greater gives row 2.
        return lessOrEqGVI.not(colReadService.getRowCount());
    }

    @Override
    public GroupValueIndex visitGreaterOrEqual() {
        IntList intList = searchTarget(CompareType.greaterOrEq);
        return createGVI(intList);
    }

    @Override
    public GroupValueIndex visitLess() {
        GroupValueIndex greaterOrEqGVI = visitGreaterOrEqual();
        // Less is the inverse of greater-or-equal, so target 5 over [1, 5, 9] leaves only row 0.
        return greaterOrEqGVI.not(colReadService.getRowCount());
    }

    @Override
    public GroupValueIndex visitLessOrEqual() {
        IntList intList = searchTarget(CompareType.lessOrEq);
        return createGVI(intList);
    }

    @Override
    public GroupValueIndex visitBeginWith() {
        // A null prefix matches every row instead of being converted and tested.
        if (value == null) {
            return valueIsNull();
        }
        String beginWithValue = CastUtils.toString(value);
        IntList intList = new IntList();
        for (int row = 0; row < colReadService.getRowCount(); row++) {
            // Each row value is turned into a string first, so the prefix test applies to any
            // column type.
            if (StringUtils.startsWith(CastUtils.toString(colReadService.getDetailValue(row)), beginWithValue)) {
                intList.add(row);
            }
        }
        return createGVI(intList);
    }

    @Override
    public GroupValueIndex visitEndWith() {
        if (value == null) {
            return valueIsNull();
        }
        String endWithValue = CastUtils.toString(value);
        IntList intList = new IntList();
        for (int row = 0; row < colReadService.getRowCount(); row++) {
            if (StringUtils.endsWith(CastUtils.toString(colReadService.getDetailValue(row)), endWithValue)) {
                intList.add(row);
            }
        }
        return createGVI(intList);
    }

    @Override
    public GroupValueIndex visitContains() {
        String targetValue = CastUtils.toString(value);
        IntList intList = new IntList();
        for (int row = 0; row < colReadService.getRowCount(); row++) {
            if (StringUtils.contains(CastUtils.toString(colReadService.getDetailValue(row)), targetValue)) {
                intList.add(row);
            }
        }
        return createGVI(intList);
    }

    @Override
    public GroupValueIndex visitNotBeginWith() {
        // The null check must come before negating: visitBeginWith returns every row for a null
        // prefix, and inverting that would leave no rows, so the early return keeps every row
        // instead.
        if (value == null) {
            return valueIsNull();
        }
        GroupValueIndex beginWithGVI = visitBeginWith();
        return beginWithGVI.not(colReadService.getRowCount());
    }

    @Override
    public GroupValueIndex visitNotEndWith() {
        if (value == null) {
            return valueIsNull();
        }
        GroupValueIndex endWithGVI = visitEndWith();
        return endWithGVI.not(colReadService.getRowCount());
    }

    @Override
    public GroupValueIndex visitNotContains() {
        GroupValueIndex containsGVI = visitContains();
        return containsGVI.not(colReadService.getRowCount());
    }

    /**
     * Only the three direct comparisons pass through here; the column's own type, not the value's,
     * selects the DetailTypeVisitor method.
     */
    private IntList searchTarget(CompareType compareType) {
        Type type = colReadService.getType();
        return type.accept(new DetailTypeVisitor(colReadService, value, compareType));
    }

    private GroupValueIndex createGVI(IntList intList) {
        // When every row matched, a full index is built from the row count instead of from the
        // list of positions.
        if (intList.size() == colReadService.getRowCount()) {
            return GVIFactory.createFull(colReadService.getRowCount());
        }
        return GVIFactory.create(intList);
    }

    /**
     * Shared answer for a null prefix or suffix: all rows.
     */
    private GroupValueIndex valueIsNull() {
        return GVIFactory.createFull(colReadService.getRowCount());
    }
}
