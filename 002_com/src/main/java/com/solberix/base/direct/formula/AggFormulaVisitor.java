/*
 * Walks a parsed formula tree and answers whether it involves aggregation. Constants count as
 * non-aggregating. Variables are judged by the aggParam predicate. A function aggregates if its
 * name passes aggFunction or any child aggregates, except for fixed-level functions, which always
 * answer false.
 */
package com.solberix.base.direct.formula;

import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.base.impl.function.TableCalAggFunction;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;

import java.util.function.Function;

public class AggFormulaVisitor implements FormulaParserVisitor<Boolean> {
    private Function<String, Boolean> aggFunction;
    private Function<String, Boolean> aggParam;

    public AggFormulaVisitor(Function<String, Boolean> aggFunction, Function<String, Boolean> aggParam) {
        this.aggParam = aggParam;
        this.aggFunction = aggFunction;
    }

    public static AggFormulaVisitor createTableCal(Function<String, Boolean> aggParam) {
        // Treats a name as aggregating if it is a registered aggregate function or a
        // table-calculation function.
        Function<String, Boolean> aggFunction = name -> AggFunctionManager.INSTANCE.hasAggFunction(name) || TableCalAggFunction.isTableCalFunction(name);
        return new AggFormulaVisitor(aggFunction, aggParam);
    }

    @Override
    public Boolean visit(ConstantNode constantNode) {
        return false;
    }

    @Override
    public Boolean visit(FunctionNode functionNode) {
        // Fixed-level functions return false at once, without visiting their children, so
        // aggregates inside them do not count.
        if (FixedFunctionManager.hasFixedFunction(functionNode.getName())) {
            return false;
        }
        int childrenSize = functionNode.getChildrenSize();
        boolean childAgg = false;
        for (int i = 0; i < childrenSize; i++) {
            FormulaNode childrenNode = functionNode.getChildrenNode(i);
            // Because of the short-circuit, once one child has proved aggregating, the remaining
            // children are not visited.
            childAgg = childAgg || childrenNode.accept(this);
        }
        return aggFunction.apply(functionNode.getName()) || childAgg;
    }

    @Override
    public Boolean visit(VariableNode variableNode) {
        return aggParam.apply(variableNode.getName());
    }
}
