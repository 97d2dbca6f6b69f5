/*
 * Walks a parsed formula like the default visitor, but adds two checks. Any call to a
 * table-calculation aggregate function is rejected by throwing. For each variable that names a
 * known parameter, the parameter's detail-filter flag is reported to the supplied checker before
 * the parameter is resolved. Names that are not parameters become formula projections of their own
 * text with an empty parameter map.
 */
package com.solberix.base.spider.formula.check;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.impl.function.TableCalAggFunction;
import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.formula.exception.TableCalWithNotAggParamException;
import com.solberix.base.spider.formula.projection.DefaultDisAggNodeVisitor;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CheckedDisAggNodeVisitor extends DefaultDisAggNodeVisitor {

    /**
     * 明细过滤检测器
     */
    private DetailFilterChecker checker;

    public CheckedDisAggNodeVisitor(Map<String, DisaggregateProjection> para,
                                    FormulaProperty property,
                                    DetailFilterChecker checker) {
        super(para, property);
        this.checker = checker;
    }

    @Override
    public DisaggregateProjection visit(FunctionNode node) {
        String name = node.getName();
        // Compares upper-cased names, so any letter case of a table-calculation function name is
        // rejected.
        if (Arrays.stream(TableCalAggFunction.values())
                .anyMatch(fun -> CompareUtils.isEqual(fun.getExpression().getName().toUpperCase(), name.toUpperCase()))) {
            throw new TableCalWithNotAggParamException();
        }
        // Every other function falls through to the parent visitor's handling.
        return super.visit(node);
    }

    @Override
    public DisaggregateProjection visit(VariableNode node) {
        String value = node.getName();
        if (isCustomPara(value)) {
            DisaggregateProjection disaggregateProjection = para.get(value);
            // The flag is looked up by the resolved projection's name, while the checker records
            // the variable name as written in the formula.
            Boolean detail = property.getDetailFilterMap().get(disaggregateProjection.getName());
            checker.addVariable(node.getName(), CastUtils.toBoolean(detail));
            // Resolution continues through the parent's projection visitor, so parameter
            // projections are turned into the returned projection there.
            return disaggregateProjection.accept(getProjectionVisitor());
        } else {
            // 如果不是字段类型 则构造一个常量字段
            return BaseProjections.calculate(value, new HashMap<>());
        }
    }
}
