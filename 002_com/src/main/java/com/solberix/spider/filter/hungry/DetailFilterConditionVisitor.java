/*
 * Turns one field condition into the set of rows of a single column that satisfy it, judged on
 * each row's detail value. visit builds an anonymous visitor and lets the condition dispatch to
 * the overload for its kind. Null tests scan rows directly, and IN and compare tests go to helper
 * visitors. NOT IN, between and not-between are rebuilt from simpler results with not, and, and
 * or.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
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

class DetailFilterConditionVisitor implements SingleConditionVisitor<GroupValueIndex> {
    /**
     * Column reader shared by every overload; its row count bounds each scan and each complement.
     */
    private final ColReadService colReadService;

    DetailFilterConditionVisitor(ColReadService colReadService) {
        this.colReadService = colReadService;
    }

    @Override
    public GroupValueIndex visit(FieldCondition fieldCondition) {
        // A fresh anonymous visitor is made per call so each overload reads colReadService from
        // the enclosing instance.
        FieldConditionVisitor<GroupValueIndex> fieldConditionVisitor = new FieldConditionVisitor<GroupValueIndex>() {
            @Override
            public GroupValueIndex visit(NullCondition nullCondition) {
                GroupValueIndex gvi = GVIFactory.createEmpty();
                // Row positions are tested from 0 upward and added in that order; a column with
                // zero rows yields an empty index.
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (colReadService.isDetailValueNull(i)) {
                        gvi.add(i);
                    }
                }
                return gvi;
            }

            @Override
            public GroupValueIndex visit(NotNullCondition notNullCondition) {
                GroupValueIndex gvi = GVIFactory.createEmpty();
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (!colReadService.isDetailValueNull(i)) {
                        gvi.add(i);
                    }
                }
                return gvi;
            }

            @Override
            public GroupValueIndex visit(InCondition inCondition) {
                Type type = inCondition.getProjection().getType();
                // The projection's type picks the typed comparison inside the IN helper, which
                // receives the condition's value list.
                return type.accept(new FilterInConditionWithoutGroupVisitor(colReadService, inCondition.getValues()));
            }

            @Override
            public GroupValueIndex visit(NotInCondition notInCondition) {
                Type type = notInCondition.getProjection().getType();
                GroupValueIndex inConditionGVI = type.accept(new FilterInConditionWithoutGroupVisitor(colReadService, notInCondition.getValues()));
                // NOT IN is the IN result inverted using the row count as the bound, so any row
                // the IN scan left out, for whatever reason, is kept here.
                return inConditionGVI.not(colReadService.getRowCount());
            }

            @Override
            public GroupValueIndex visit(CompareCondition compareCondition) {
                // The condition picks the compare-kind method (equals, greater, begins-with and so
                // on) on a helper that holds the single comparison value.
                return compareCondition.acceptCompare(new FilterCompareConditionWithoutGroupVisitor(colReadService, compareCondition.getValue()));
            }

            @Override
            public GroupValueIndex visit(CompareAvgCondition compareAvgCondition) {
                // Average comparison is not handled on detail rows; it fails with the condition's
                // own text.
                throw new UnsupportedOperationException(compareAvgCondition.toString());
            }

            @Override
            public GroupValueIndex visit(BetweenCondition betweenCondition) {
                // Both bounds are inclusive: the call re-enters this anonymous visitor with a >=
                // and a <= condition on the same projection and keeps rows in both, so min 3 and
                // max 7 keep values 3 through 7.
                GroupValueIndex geGVI = visit(BaseRestrictions.ge(betweenCondition.getProjection(), betweenCondition.getMinValue()));
                GroupValueIndex leGVI = visit(BaseRestrictions.le(betweenCondition.getProjection(), betweenCondition.getMaxValue()));
                return GVIFactory.and(geGVI, leGVI);
            }

            @Override
            public GroupValueIndex visit(NotBetweenCondition notBetweenCondition) {
                // Complement of the inclusive range: rows below min or above max, so with min 3
                // and max 7 the values 2 and 8 match but 3 and 7 do not.
                GroupValueIndex ltGVI = visit(BaseRestrictions.lt(notBetweenCondition.getProjection(), notBetweenCondition.getMinValue()));
                GroupValueIndex gtGVI = visit(BaseRestrictions.gt(notBetweenCondition.getProjection(), notBetweenCondition.getMaxValue()));
                return GVIFactory.or(ltGVI, gtGVI);
            }

            @Override
            public GroupValueIndex visit(TrueCondition trueCondition) {
                // Every row from 0 to rowCount minus one matches.
                return GVIFactory.createFull(colReadService.getRowCount());
            }

            @Override
            public GroupValueIndex visit(FalseCondition falseCondition) {
                return GVIFactory.createEmpty();
            }

            @Override
            public GroupValueIndex visit(TopBottomNCondition topBottomNCondition) {
                // Top or bottom N ranking is not handled on detail rows and always throws.
                throw new UnsupportedOperationException(topBottomNCondition.toString());
            }
        };
        return fieldCondition.accept(fieldConditionVisitor);
    }
}
