/*
 * Walks a condition tree and rebuilds combined conditions around their rebuilt children. Each
 * field condition is handed to a NewConditionVisitor made with the projection that the function
 * returns. The visitor keeps no state apart from the function, so one instance can be reused on
 * any number of trees.
 */
package com.solberix.impl.criteriahandler;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.condition.SubQueryCondition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.NewConditionVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Rebuilds a condition tree with the projection of every field condition replaced by the given
 * function. Sub-query conditions are kept as they are.
 */
public class ConditionProjectionReplaceVisitor implements ConditionVisitor<Condition> {

    private final Function<Projection, Projection> replace;

    public ConditionProjectionReplaceVisitor(Function<Projection, Projection> replace) {
        this.replace = replace;
    }

    @Override
    public Condition visit(CombinedCondition condition) {
        List<Condition> conditions = new ArrayList<Condition>();
        for (Condition each : condition.getConditions()) {
            // Null entries are kept in place, so the rebuilt list has the same size and order as
            // the original.
            conditions.add(each == null ? null : each.accept(this));
        }
        return new CombinedCondition(conditions, condition.getOperator());
    }

    @Override
    public Condition visit(SingleCondition condition) {
        // A second dispatch chooses between field and sub-query conditions, because
        // visit(SingleCondition) only knows the common supertype.
        return condition.accept(new SingleConditionVisitor<Condition>() {
            @Override
            public Condition visit(FieldCondition fieldCondition) {
                // The function is called once per field condition with the old projection. Its
                // result is passed to the NewConditionVisitor that produces the replacement
                // condition.
                return fieldCondition.accept(new NewConditionVisitor<FieldCondition>(replace.apply(fieldCondition.getProjection())));
            }

            @Override
            public Condition visit(SubQueryCondition subQueryCondition) {
                return subQueryCondition;
            }
        });
    }
}
