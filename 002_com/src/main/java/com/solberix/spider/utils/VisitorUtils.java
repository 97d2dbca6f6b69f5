/*
 * Classifies projections and conditions with small visitors. Each is* method extends
 * BaseFalseProjectionVisitor and overrides only the visit for the type it looks for. Those
 * overrides return true without inspecting child projections, and every other type is left to the
 * base visitor. hasFormula walks combined conditions recursively and tests each single condition's
 * projection with HasFormulaProjectionVisitor. The BaseCriteria overload applies these checks to
 * the select projections and the where conditions.
 */
package com.solberix.spider.utils;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.HasFormulaProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.common.visitor.BaseFalseProjectionVisitor;
import com.solberix.utils.EmptyUtils;

/**
 * 部分使用基本visitor的工具
 */
public class VisitorUtils {
    /**
     * 是否有聚合基础函数
     */
    public static boolean isAggregateBasicFunctionProjection(Projection projection) {
        // Only an aggregate basic function returns true here. An aggregate formula is left to the
        // base visitor, which is the difference from isAggregate.
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return true;
            }
        });
    }

    /**
     * 是否有聚合
     */
    public static boolean isAggregate(Projection projection) {
        // Both aggregate kinds return true here: basic functions and formulas.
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
        // Only a non-aggregate basic function returns true; a formula of the same family is tested
        // separately by isDisaggregateFormulaProjection.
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
     * 是否有公式
     */
    public static boolean hasFormula(Condition condition) {
        return condition.accept(new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition condition) {
                // The check recurses with this same visitor, so combinations nested at any depth
                // are searched. anyMatch stops at the first hit, and an empty combination yields
                // false.
                return condition.getConditions().stream().anyMatch(c -> c.accept(this));
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                // The single condition is unwrapped to its field condition, and only that
                // condition's projection decides the result. The raw visitor type forces the
                // Boolean cast.
                return (Boolean) condition.accept((SingleConditionVisitor) fieldCondition -> hasFormulaProjection(fieldCondition.getProjection()));
            }
        });
    }

    public static boolean hasFormulaProjection(Projection projection) {
        // A new HasFormulaProjectionVisitor is created for each call.
        return projection.accept(new HasFormulaProjectionVisitor());
    }

    public static boolean hasFormulaProjection(BaseCriteria baseCriteria) {
        // Null or empty projection lists are skipped. Projections are checked before conditions,
        // and either one matching is enough.
        if (EmptyUtils.isNotEmpty(baseCriteria.getProjections()) && baseCriteria.getProjections().stream().anyMatch(VisitorUtils::hasFormulaProjection)) {
            return true;
        }
        // Groups, orders and the entity are not examined, so a formula that appears only there
        // does not make this method return true.
        if (EmptyUtils.isNotEmpty(baseCriteria.getConditions()) && baseCriteria.getConditions().stream().anyMatch(VisitorUtils::hasFormula)) {
            return true;
        }
        return false;
    }

}
