/*
 * Rewrites a condition tree so that not-equals comparisons against a non-null value also match
 * null rows. A combined condition is rebuilt with the same operator, after each child has been
 * visited recursively. A single condition is tested with a visitor that answers true only for a
 * compare condition that is a not-equals against a non-null value. Such a condition is wrapped as
 * "condition OR projection IS NULL"; every other condition is returned unchanged.
 */
package com.solberix.spider.sparksql.helper;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.spider.common.visitor.BaseFalseCompareVisitor;
import com.solberix.spider.common.visitor.BaseFalseConditionVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.List;
import java.util.stream.Collectors;

public class CombinedNullConditionVisitor implements ConditionVisitor<Condition> {
    @Override
    public Condition visit(CombinedCondition combinedCondition) {
        List<Condition> conditions = combinedCondition
                .getConditions()
                .stream()
                .map(condition -> condition.accept(this))
                .collect(Collectors.toList());
        return new CombinedCondition(conditions, combinedCondition.getOperator());
    }

    @Override
    public Condition visit(SingleCondition condition) {
        boolean needCombinedNullCondition = condition.accept(new BaseFalseConditionVisitor() {
            @Override
            public Boolean visit(CompareCondition condition) {
                return condition.acceptCompare(new BaseFalseCompareVisitor() {
                    @Override
                    public Boolean visitNotEquals() {
                        // For example, x != 5 becomes (x != 5) OR x IS NULL, while x != null is
                        // left as it is.
                        return !NullUtils.isNull(condition.getValue());
                    }
                });
            }
        });
        if (needCombinedNullCondition) {
            // The cast relies on every condition that matched the test above being a
            // FieldCondition.
            Projection projection = ((FieldCondition) condition).getProjection();
            return CombinedCondition.or(CollectionUtils.list(condition, BaseRestrictions.isNull(projection)));
        } else {
            return condition;
        }
    }

}
