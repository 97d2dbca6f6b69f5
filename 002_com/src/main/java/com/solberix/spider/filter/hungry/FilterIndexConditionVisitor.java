/*
 * Turns one single field condition on a grouped column into an IndexContainer of passing group
 * slots. An anonymous FieldConditionVisitor handles each condition kind. Null and in checks search
 * for slots or collect them. Comparisons go to FilterIndexCompareConditionVisitor, and between
 * ranges are built from two searches. Empty results become true or false containers, and
 * single-slot in results become equals or not-equals. Average and top/bottom conditions are
 * rejected with UnsupportedOperationException.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.model.ColReadService;
import com.solberix.base.list.IntList;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.MatchAndIndex;

public class FilterIndexConditionVisitor implements SingleConditionVisitor<IndexContainer> {
    private final ColReadService colReadService;
    /**
     * The group count is read once at construction and reused as the bound passed to between
     * containers.
     */
    private final int groupSize;

    public FilterIndexConditionVisitor(ColReadService colReadService) {
        this.colReadService = colReadService;
        this.groupSize = colReadService.groupSize();
    }

    @Override
    public IndexContainer visit(FieldCondition fieldCondition) {
        return fieldCondition.accept(new FieldConditionVisitor<IndexContainer>() {
            @Override
            public IndexContainer visit(NullCondition condition) {
                // Bool columns answer the null check without a search: null yields false, and
                // not-null yields true.
                if (colReadService.getType() == Type.Bool) {
                    return new FalseContainer();
                }
                // Null is searched like any group value, so a hit means one group slot holds null.
                MatchAndIndex searchResult = search(null);
                if (searchResult.isMatch()) {
                    return new EqualsContainer(searchResult.getIndex());
                }
                return new FalseContainer();
            }

            @Override
            public IndexContainer visit(NotNullCondition condition) {
                if (colReadService.getType() == Type.Bool) {
                    return new TrueContainer();
                }
                MatchAndIndex searchResult = search(null);
                if (searchResult.isMatch()) {
                    return new NotEqualsContainer(searchResult.getIndex());
                }
                return new TrueContainer();
            }

            @Override
            public IndexContainer visit(InCondition condition) {
                // FilterInConditionVisitor collects the slots of listed values that exist as
                // groups. No slot means no row passes, and one slot is reduced to an equals
                // container.
                IntList indexList = colReadService.getType().accept(new FilterInConditionVisitor(colReadService, condition.getValues()));
                if (indexList.size() == 0) {
                    return new FalseContainer();
                } else if (indexList.size() == 1) {
                    return new EqualsContainer(indexList.get(0));
                }
                return new InContainer(indexList);
            }

            @Override
            public IndexContainer visit(NotInCondition condition) {
                // If no listed value exists as a group, nothing is excluded and every row passes;
                // one slot becomes a not-equals container.
                IntList indexList = colReadService.getType().accept(new FilterInConditionVisitor(colReadService, condition.getValues()));
                if (indexList.size() == 0) {
                    return new TrueContainer();
                } else if (indexList.size() == 1) {
                    return new NotEqualsContainer(indexList.get(0));
                }
                return new NotInContainer(indexList);
            }

            @Override
            public IndexContainer visit(CompareCondition condition) {
                return condition.acceptCompare(new FilterIndexCompareConditionVisitor(colReadService, condition));
            }

            @Override
            public IndexContainer visit(CompareAvgCondition condition) {
                throw new UnsupportedOperationException(condition.toString());
            }

            @Override
            public IndexContainer visit(BetweenCondition condition) {
                // Reversed bounds are rejected before any search runs.
                checkBetween(condition.getMinValue(), condition.getMaxValue(), condition.toString());
                MatchAndIndex minResult = search(condition.getMinValue());
                MatchAndIndex maxResult = search(condition.getMaxValue());
                int left = minResult.getIndex();
                int right = maxResult.getIndex();
                // The left bound moves up one on a miss, because a miss slot lies below the
                // minimum. The right bound stays on the maximum's slot after a hit or a miss,
                // since a miss slot is still below the maximum. With groups 10,20,30, between 15
                // and 25: the minimum misses at 0, so left is 1; the maximum misses at 1, so right
                // is 1; only 20 passes.
                if (minResult.isMatch()) {
                    return new BetweenContainer(left, right, groupSize);
                } else {
                    return new BetweenContainer(left + 1, right, groupSize);
                }
            }

            @Override
            public IndexContainer visit(NotBetweenCondition condition) {
                checkBetween(condition.getMinValue(), condition.getMaxValue(), condition.toString());
                MatchAndIndex minResult = search(condition.getMinValue());
                MatchAndIndex maxResult = search(condition.getMaxValue());
                int left = minResult.getIndex();
                int right = maxResult.getIndex();
                // The bounds are worked out exactly as for between, and the container gives their
                // complement.
                if (minResult.isMatch()) {
                    return new NotBetweenContainer(left, right, groupSize);
                } else {
                    return new NotBetweenContainer(left + 1, right, groupSize);
                }
            }

            private void checkBetween(Object minValue, Object maxValue, String message) {
                // Throws only when the minimum compares greater than the maximum, and uses the
                // condition's text as the message; equal bounds pass.
                if (CompareUtils.compare(minValue, maxValue) > 0) {
                    throw new IllegalStateException(message);
                }
            }

            @Override
            public IndexContainer visit(TrueCondition trueCondition) {
                return new TrueContainer();
            }

            @Override
            public IndexContainer visit(FalseCondition falseCondition) {
                return new FalseContainer();
            }

            @Override
            public IndexContainer visit(TopBottomNCondition condition) {
                throw new UnsupportedOperationException(condition.toString());
            }

            // This is the same type-dispatched search as the comparison visitor, here for null and
            // between operands.
            private MatchAndIndex search(Object value) {
                Type type = colReadService.getType();
                return type.accept(new MatchAndIndexVisitor(colReadService, value));
            }
        });
    }
}
