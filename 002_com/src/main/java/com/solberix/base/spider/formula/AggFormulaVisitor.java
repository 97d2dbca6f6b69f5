/*
 * Decides whether a parsed formula tree involves aggregation by visiting its nodes and combining
 * answers from two caller-supplied predicates: one tests function names, the other tests variable
 * names. Constants always answer false and variables defer to the variable predicate. A function
 * node is aggregate when its own name matches or when any of its children is aggregate.
 */
package com.solberix.base.spider.formula;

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

    /**
     * Builds a visitor whose function test accepts names known to AggFunctionManager or recognised
     * by TableCalAggFunction, while the caller keeps control of the variable test.
     */
    public static AggFormulaVisitor createTableCal(Function<String, Boolean> aggParam) {
        Function<String, Boolean> stringBooleanFunction = value -> AggFunctionManager.INSTANCE.hasAggFunction(value) ||
                TableCalAggFunction.isTableCalFunction(value);
        return new AggFormulaVisitor(stringBooleanFunction, aggParam);
    }

    @Override
    public Boolean visit(ConstantNode constantNode) {
        return false;
    }

    @Override
    public Boolean visit(FunctionNode functionNode) {
        int childrenSize = functionNode.getChildrenSize();
        boolean childAgg = false;
        for (int i = 0; i < childrenSize; i++) {
            FormulaNode childrenNode = functionNode.getChildrenNode(i);
            // The || short-circuits, so once one child is aggregate the remaining children are not
            // visited at all.
            childAgg = childAgg || childrenNode.accept(this);
        }
        return aggFunction.apply(functionNode.getName()) || childAgg;
    }

    @Override
    public Boolean visit(VariableNode variableNode) {
        return aggParam.apply(variableNode.getName());
    }
}
