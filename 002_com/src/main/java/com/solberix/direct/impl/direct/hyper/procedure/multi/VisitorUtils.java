/*
 * Offers static predicates over projections, conditions and whole criteria, each answered by a
 * visitor. The kind checks override a single visit case, or two for `isAggregate`, on
 * `BaseFalseProjectionVisitor` to return true, and all other kinds get the base visitor's answer.
 * The formula checks walk combined conditions recursively down to their single conditions and test
 * each projection with `HasFormulaProjectionVisitor`.
 */
package com.solberix.direct.impl.direct.hyper.procedure.multi;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.HasFormulaProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.EmptyUtils;

public class VisitorUtils {

    public static boolean isAggregateBasicFunctionProjection(Projection projection) {
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return true;
            }
        });
    }

    /**
     * Returns true for both aggregate kinds, the basic-function one and the formula one.
     */
    public static boolean isAggregate(Projection projection) {
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return true;
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                return true;
            }
        });
    }

    public static boolean isDisaggregateBasicFunctionProjection(Projection projection) {
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                return true;
            }
        });
    }

    public static boolean isDisaggregateFormulaProjection(Projection projection) {
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                return true;
            }
        });
    }

    public static boolean isField(Projection projection) {
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(FieldProjection projection) {
                return true;
            }
        });
    }

    public static boolean isConstant(Projection projection) {
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(ConstantProjection projection) {
                return true;
            }
        });
    }

    /**
     * Reports whether any leaf of a condition tree has a projection containing a formula.
     */
    public static boolean hasFormula(Condition condition) {
        return condition.accept(new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition condition) {
                // Re-applies this same visitor to each child, so nested combined conditions are
                // searched to any depth. `anyMatch` stops at the first hit and returns false for
                // an empty child list.
                return condition.getConditions().stream().anyMatch(c -> c.accept(this));
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                // A single condition is visited a second time with a lambda that reads its
                // projection, and the result depends only on that projection.
                return condition.accept(condition1 -> hasFormulaProjection(condition1.getProjection()));
            }
        });
    }

    public static boolean hasFormulaProjection(Projection projection) {
        return projection.accept(new HasFormulaProjectionVisitor());
    }

    /**
     * Returns true when any projection or any condition of the criteria contains a formula.
     * Projections are checked first, and empty lists count as having none.
     */
    public static boolean hasFormulaProjection(BaseCriteria baseCriteria) {
        if (EmptyUtils.isNotEmpty(baseCriteria.getProjections())
                && baseCriteria.getProjections().stream().anyMatch(VisitorUtils::hasFormulaProjection)) {
            return true;
        }
        return EmptyUtils.isNotEmpty(baseCriteria.getConditions())
                && baseCriteria.getConditions().stream().anyMatch(VisitorUtils::hasFormula);
    }

}
