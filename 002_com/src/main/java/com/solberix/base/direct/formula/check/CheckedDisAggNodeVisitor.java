/*
 * Walks a formula's node tree like DefaultDisAggNodeVisitor, while feeding a DetailFilterChecker
 * and rejecting table-calculation functions. Function nodes are screened before the inherited
 * handling runs. Variable nodes that are custom parameters report their detail-filter flag to the
 * checker before they are converted.
 */
package com.solberix.base.direct.formula.check;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.exception.TableCalWithNotAggParamException;
import com.solberix.base.direct.formula.projection.DefaultDisAggNodeVisitor;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.base.impl.function.TableCalAggFunction;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.selector.translator.utils.FormulaUtils;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CheckedDisAggNodeVisitor extends DefaultDisAggNodeVisitor {
    private DetailFilterChecker checker;

    public CheckedDisAggNodeVisitor(Map<String, DisaggregateProjection> para,
                                    FormulaProperty property, DetailFilterChecker checker) {
        super(para, property);
        this.checker = checker;
    }

    @Override
    public DisaggregateProjection visit(FunctionNode node) {
        String name = node.getName();
        // The match is by name, ignoring case, so any spelling of a table-calculation function
        // name throws before anything is recorded.
        if (Arrays.stream(TableCalAggFunction.values())
                .anyMatch(fun -> CompareUtils
                        .isEqual(fun.getExpression().getName().toUpperCase(), name.toUpperCase()))) {
            //类似toptable总结值[明细表.字段],不容许明细表后计算字段直接作为聚合函数的参数
            throw new TableCalWithNotAggParamException();
        }

        // Any non-aggregate function here marks the formula for the checker;
        // AggParamFormulaDetailFilterChecker needs that mark before it will throw.
        if (!AggFunctionManager.INSTANCE.isAggFunction(node.getName())) {
            checker.hasDisAggFormula();
        }

        return super.visit(node);
    }

    @Override
    public DisaggregateProjection visit(VariableNode node) {
        String value = node.getName();
        if (isCustomPara(value)) {
            DisaggregateProjection disaggregateProjection = para.get(value);
            // The detail flag is looked up by the parameter projection's own name, while the
            // checker records it under the variable's name.
            Boolean detail = property.getDetailFilterMap().get(disaggregateProjection.getName());
            checker.addVariable(node.getName(), CastUtils.toBoolean(detail));
            return disaggregateProjection.accept(getProjectionVisitor());
        }
        if (FormulaUtils.isSystemConstant(value)) {
            // System constants are parsed into a constant projection that carries both the value
            // and its type.
            return BaseProjections.constant(FormulaUtils.parseVariableValue(value), FormulaUtils.parseVariableType(value));
        }
        // Any other name becomes a formula with no parameters.
        return BaseProjections.calculate(value, new HashMap<>());
    }
}
