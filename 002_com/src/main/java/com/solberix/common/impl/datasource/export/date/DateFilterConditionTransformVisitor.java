/*
 * Removes date-filter conditions from a condition tree, using DateFilterConditionCheckVisitor to
 * judge each part, and returns null for a part that is removed entirely. An AND combination is
 * rebuilt from its surviving children; any other combination is kept or dropped as a whole.
 */
package com.solberix.common.impl.datasource.export.date;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.impl.criterion.condition.CombinedCondition;

import java.util.ArrayList;
import java.util.List;

public class DateFilterConditionTransformVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition> {
    private DateFilterConditionCheckVisitor checkVisitor;

    public DateFilterConditionTransformVisitor(List<DateCastTransformer> transformers) {
        checkVisitor = new DateFilterConditionCheckVisitor(transformers);
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        // Example: AND(a, d), where only d uses a date filter, becomes and([a]); children that
        // return null are skipped.
        if (condition.isAnd()) {
            List<Condition> conditions = condition.getConditions();
            List<Condition> newConditions = new ArrayList<Condition>();
            for (Condition subCondition : conditions) {
                Condition accept = subCondition.accept(this);
                if (null != accept) {
                    newConditions.add(accept);
                }
            }
            return BaseRestrictions.and(newConditions);
        } else if (condition.accept(checkVisitor)) {
            return null;
        }
        return condition;
    }

    @Override
    public Condition visit(SingleCondition condition) {
        return condition.accept((SingleConditionVisitor<Condition>) this);
    }

    @Override
    public Condition visit(FieldCondition condition) {
        // Returning null tells the caller to drop this field condition.
        if (condition.accept((SingleConditionVisitor<Boolean>) checkVisitor)) {
            return null;
        }
        return condition;
    }
}
