/*
 * Narrows FilterMatcher to filters whose condition tree contains only combined and field
 * conditions, optionally rejecting field conditions that contain a formula. Conditions are checked
 * with two anonymous visitors. The condition visitor recurses through combined conditions, and
 * each single condition goes to the single-condition visitor.
 */
package com.solberix.spider.impl.strategy.etl.fast.matcher;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.criteria.ProjectionUtils;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.operator.ETLFilterOperator;

import java.util.Objects;

public class SimpleFilterMatcher extends FilterMatcher {
    /**
     * Set once through the two factories. When false, any formula in a field condition's
     * projection makes the whole filter fail.
     */
    private boolean supportFormula;

    private SimpleFilterMatcher(boolean supportFormula) {
        this.supportFormula = supportFormula;
    }

    /**
     * Returns a matcher that rejects any field condition containing a formula.
     */
    public static SimpleFilterMatcher simple() {
        return new SimpleFilterMatcher(false);
    }

    /**
     * This is the variant used in ETLOperatorMatcherFactory.simpleFilterWithFormula.
     */
    public static SimpleFilterMatcher supportFormula() {
        return new SimpleFilterMatcher(true);
    }

    @Override
    public boolean isMatch(ETLOperator etlOperator) {
        if (!super.isMatch(etlOperator)) {
            return false;
        }
        ETLFilterOperator etlFilterOperator = (ETLFilterOperator) etlOperator;
        // Null conditions are skipped, and allMatch on an empty stream is true, so a filter with
        // no conditions matches. The first failing condition stops the check.
        return etlFilterOperator.getConditions().stream().filter(Objects::nonNull).allMatch(this::isSimpleCondition);
    }

    private boolean isSimpleCondition(Condition condition) {
        return condition.accept(getSimpleConditionVisitor());
    }

    /**
     * A new visitor is created on each call, and it holds no state beyond the enclosing matcher.
     */
    private ConditionVisitor<Boolean> getSimpleConditionVisitor() {
        return new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition condition) {
                // Recurses with this same visitor, so nesting of any depth is checked. An empty
                // combined condition counts as simple.
                return condition.getConditions().stream().filter(Objects::nonNull).allMatch(subCondition -> subCondition.accept(this));
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                // Whether a single condition counts as simple is decided by the second visitor.
                return condition.accept(getSimpleSingleConditionVisitor());
            }
        };
    }

    private SingleConditionVisitor<Boolean> getSimpleSingleConditionVisitor() {
        return new SingleConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(FieldCondition condition) {
                // For example, with supportFormula false, a projection that has a formula returns
                // false. With supportFormula true, every field condition returns true.
                if (ProjectionUtils.hasFormula(condition.getProjection()) && !supportFormula) {
                    return false;
                } else {
                    return true;
                }
            }
        };
    }
}
