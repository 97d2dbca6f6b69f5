/*
 * Turns one comparison condition on a grouped column into an IndexContainer that names the group
 * slots that pass. Ordered operators find the operand with a type-specific search and turn the
 * result into an equals, between, all-true or all-false container. The branches assume the group
 * values are sorted ascending. They also treat a miss index as the slot just below the operand, or
 * -1 when the operand is below every value. String operators instead scan every group value and
 * collect the slots that match.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.criterion.condition.CompareVisitor;
import com.solberix.api.model.ColReadService;
import com.solberix.base.list.IntList;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.utils.CastUtils;
import com.solberix.utils.MatchAndIndex;
import com.solberix.utils.StringUtils;

/**
 * One instance serves one condition, and every visit method reads its operand from that condition
 * and its groups from the held column.
 */
class FilterIndexCompareConditionVisitor implements CompareVisitor<IndexContainer> {
    private final ColReadService colReadService;
    private final CompareCondition condition;

    FilterIndexCompareConditionVisitor(ColReadService colReadService, CompareCondition condition) {
        this.colReadService = colReadService;
        this.condition = condition;
    }

    @Override
    public IndexContainer visitEquals() {
        MatchAndIndex searchResult = search(condition.getValue());
        // A hit becomes a single-slot container; a miss means no group holds the operand, so no
        // row can pass.
        if (searchResult.isMatch()) {
            return new EqualsContainer(searchResult.getIndex());
        }
        return new FalseContainer();
    }

    @Override
    public IndexContainer visitNotEquals() {
        MatchAndIndex searchResult = search(condition.getValue());
        // A miss means no group equals the operand, so every row passes.
        if (searchResult.isMatch()) {
            return new NotEqualsContainer(searchResult.getIndex());
        }
        return new TrueContainer();
    }

    @Override
    public IndexContainer visitGreater() {
        MatchAndIndex searchResult = search(condition.getValue());
        int searchIndex = searchResult.getIndex();
        // With groups 10,20,30: operand 20 hits slot 1 and gives slots 2..2; operand 35 misses
        // with index 2, the last slot, so nothing is greater; operand 5 misses with -1, so every
        // slot is greater.
        if (searchResult.isMatch()) {
            if (searchIndex == colReadService.groupSize() - 1) {
                return new FalseContainer();
            }
        } else {
            if (searchIndex == colReadService.groupSize() - 1) {
                return new FalseContainer();
            } else if (searchIndex == -1) {
                return new TrueContainer();
            }
        }
        // A hit and a miss both start one past searchIndex: a hit slot is equal rather than
        // greater, and a miss slot lies below the operand.
        return getBetweenFilter(searchIndex + 1, colReadService.groupSize() - 1);
    }

    @Override
    public IndexContainer visitGreaterOrEqual() {
        MatchAndIndex searchResult = search(condition.getValue());
        int searchIndex = searchResult.getIndex();
        if (searchResult.isMatch()) {
            // A hit on slot 0 covers every group; a hit on the last slot leaves only that one
            // slot.
            if (searchIndex == 0) {
                return new TrueContainer();
            } else if (searchIndex == colReadService.groupSize() - 1) {
                return new EqualsContainer(searchIndex);
            }
            return getBetweenFilter(searchIndex, colReadService.groupSize() - 1);
        } else {
            if (searchIndex == -1) {
                return new TrueContainer();
            } else if (searchIndex == colReadService.groupSize() - 1) {
                return new FalseContainer();
            }
            // On a miss the slot at searchIndex is below the operand, so the range starts one
            // higher.
            return getBetweenFilter(searchIndex + 1, colReadService.groupSize() - 1);
        }
    }

    @Override
    public IndexContainer visitLess() {
        MatchAndIndex searchResult = search(condition.getValue());
        int searchIndex = searchResult.getIndex();
        // With groups 10,20,30: operand 20 hits slot 1 and gives 0..0; operand 25 misses with
        // index 1 and gives 0..1, so 20 is kept.
        if (searchResult.isMatch()) {
            if (searchIndex == 0) {
                return new FalseContainer();
            }
            return getBetweenFilter(0, searchIndex - 1);
        } else {
            if (searchIndex == -1) {
                return new FalseContainer();
            } else if (searchIndex >= colReadService.groupSize() - 1) {
                return new TrueContainer();
            }
            return getBetweenFilter(0, searchIndex);
        }
    }

    @Override
    public IndexContainer visitLessOrEqual() {
        MatchAndIndex searchResult = search(condition.getValue());
        int searchIndex = searchResult.getIndex();
        if (searchResult.isMatch()) {
            // A hit on slot 0 keeps only that slot; a hit on the last slot keeps every group.
            if (searchIndex == 0) {
                return new EqualsContainer(0);
            } else if (searchIndex == colReadService.groupSize() - 1) {
                return new TrueContainer();
            }
            return getBetweenFilter(0, searchIndex);
        } else {
            if (searchIndex == -1) {
                return new FalseContainer();
            } else if (searchIndex >= colReadService.groupSize() - 1) {
                return new TrueContainer();
            }
            return getBetweenFilter(0, searchIndex);
        }
    }

    @Override
    public IndexContainer visitBeginWith() {
        // A null prefix or suffix lets every row through by way of valueIsNull.
        if (condition.getValue() == null) {
            return valueIsNull();
        }
        String startValue = CastUtils.toString(condition.getValue());
        IntList indexList = getIndexListByTraversalGroupValueForBeginWith(startValue);
        // If no group value starts with the prefix, no row can pass.
        if (indexList.size() > 0) {
            return new InContainer(indexList);
        }
        return new FalseContainer();
    }

    @Override
    public IndexContainer visitEndWith() {
        if (condition.getValue() == null) {
            return valueIsNull();
        }
        String endValue = CastUtils.toString(condition.getValue());
        IntList indexList = getIndexListByTraversalGroupValueForEndWith(endValue);
        if (indexList.size() > 0) {
            return new InContainer(indexList);
        }
        return new FalseContainer();
    }

    @Override
    public IndexContainer visitContains() {
        // Unlike the prefix and suffix visitors, this one has no null check, and an empty list is
        // still wrapped in an InContainer instead of a false container.
        String containsValue = CastUtils.toString(condition.getValue());
        IntList indexList = getIndexListByTraversalGroupValueForContains(containsValue);
        return new InContainer(indexList);
    }

    @Override
    public IndexContainer visitNotBeginWith() {
        if (condition.getValue() == null) {
            return valueIsNull();
        }
        String startValue = CastUtils.toString(condition.getValue());
        IntList indexList = getIndexListByTraversalGroupValueForBeginWith(startValue);
        // If no group value starts with the prefix, nothing is excluded, so every row passes.
        if (indexList.size() > 0) {
            return new NotInContainer(indexList);
        }
        return new TrueContainer();
    }


    @Override
    public IndexContainer visitNotEndWith() {
        if (condition.getValue() == null) {
            return valueIsNull();
        }
        String endValue = CastUtils.toString(condition.getValue());
        IntList indexList = getIndexListByTraversalGroupValueForEndWith(endValue);
        if (indexList.size() > 0) {
            return new NotInContainer(indexList);
        }
        return new TrueContainer();
    }

    @Override
    public IndexContainer visitNotContains() {
        String containsValue = CastUtils.toString(condition.getValue());
        IntList indexList = getIndexListByTraversalGroupValueForContains(containsValue);
        // The slot list is wrapped even when it is empty.
        return new NotInContainer(indexList);
    }

    /**
     * Dispatches on the column's Type so that MatchAndIndexVisitor handles the operand for that
     * type; the result carries a hit flag and a slot index.
     */
    private MatchAndIndex search(Object value) {
        Type type = colReadService.getType();
        return type.accept(new MatchAndIndexVisitor(colReadService, value));
    }

    /**
     * Both bounds are inclusive slot indices, as the callers compute them, and the group count
     * goes with them.
     */
    private IndexContainer getBetweenFilter(int leftIndex, int rightIndex) {
        return new BetweenContainer(leftIndex, rightIndex, colReadService.groupSize());
    }

    /**
     * Walks every group slot once, converting each value to a string, so each call costs one pass
     * over groupSize, and slots are added in ascending order.
     */
    private IntList getIndexListByTraversalGroupValueForEndWith(String targetValue) {
        IntList indexList = new IntList();
        for (int i = 0; i < colReadService.groupSize(); i++) {
            if (StringUtils.endsWith(CastUtils.toString(colReadService.getGroupValue(i)), targetValue)) {
                indexList.add(i);
            }
        }
        return indexList;
    }


    private IntList getIndexListByTraversalGroupValueForBeginWith(String targetValue) {
        IntList indexList = new IntList();
        for (int i = 0; i < colReadService.groupSize(); i++) {
            if (StringUtils.startsWith(CastUtils.toString(colReadService.getGroupValue(i)), targetValue)) {
                indexList.add(i);
            }
        }
        return indexList;
    }

    private IntList getIndexListByTraversalGroupValueForContains(String containsValue) {
        IntList indexList = new IntList();
        for (int i = 0; i < colReadService.groupSize(); i++) {
            if (StringUtils.contains(CastUtils.toString(colReadService.getGroupValue(i)), containsValue)) {
                indexList.add(i);
            }
        }
        return indexList;
    }

    private IndexContainer valueIsNull() {
        /* a null operand filters nothing out */
        return new TrueContainer();
    }


}
