/*
 * Walks the operand of an aggregate call as a non-aggregate formula, adding detail-filter
 * bookkeeping to HyperDisAggFormulaNodeParseVisitor. Each non-aggregate function call it meets is
 * reported to the checker before the base class handles the node. Each custom variable is reported
 * with whether multiProperty holds a condition for its dimension. The caller owns the checker and
 * calls check on it after the walk.
 */
package com.solberix.base.direct.formula.hyper;

import com.solberix.base.direct.formula.check.DetailFilterChecker;
import com.solberix.base.direct.multi.v2.DirectMultiProperty;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.constant.Type;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.translator.utils.FormulaUtils;

import java.util.HashMap;
import java.util.Map;

public class HyperCheckedDisAggNodeVisitor extends HyperDisAggFormulaNodeParseVisitor {
    private DetailFilterChecker checker;
    private DirectMultiProperty multiProperty;

    public HyperCheckedDisAggNodeVisitor(Map<String, Dimension> para, DetailFilterChecker checker, DirectMultiProperty multiProperty) {
        super(para);
        this.checker = checker;
        this.multiProperty = multiProperty;
    }

    @Override
    public Dimension visit(FunctionNode node) {
        if (!AggFunctionManager.INSTANCE.isAggFunction(node.getName())) {
            checker.hasDisAggFormula();
        }
        return super.visit(node);
    }

    @Override
    public Dimension visit(VariableNode node) {
        String value = node.getName();
        if (isCustomPara(value)) {
            Dimension dimension = para.get(value);
            Condition detailCondition = multiProperty.getConditionMap().get(dimension);
            // A variable counts as filtered only when the condition map has an entry for its
            // dimension.
            checker.addVariable(node.getName(), detailCondition != null);
            // Unlike the aggregate visitor, the parameter is passed through the base class's
            // dimension visitor rather than returned as is.
            return dimension.accept(getDimensionVisitor());
        }
        if (FormulaUtils.isSystemConstant(value)) {
            return BaseDimensions.constant(FormulaUtils.parseVariableValue(value), FormulaUtils.parseVariableType(value));
        }
        // Unknown names become non-aggregate Double formula text with no parameters, whereas the
        // aggregate visitor flags them aggregate.
        return BaseDimensions.formula(value, new HashMap<String, Dimension>(), false, Type.Double);
    }
}
