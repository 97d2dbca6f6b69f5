package com.solberix.common.impl.cell.formula;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.AbstractFormulaParserVisitor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects what a table-side formula uses: the variable names it reads and the names of the
 * functions it calls (operators excluded). The result is the set of variable names.
 */
public class TableCalculateFunctionParseVisitor extends AbstractFormulaParserVisitor<Object, Set<String>> {
    private final Set<String> functionNames = new LinkedHashSet<>();

    public TableCalculateFunctionParseVisitor() {
        this.result = new LinkedHashSet<>();
    }

    @Override
    public Object visit(VariableNode variableNode) {
        if (null != variableNode.getName()) {
            result.add(variableNode.getName());
        }
        return null;
    }

    @Override
    public Object visit(FunctionNode functionNode) {
        if (!functionNode.isOperator() && null != functionNode.getName()) {
            functionNames.add(functionNode.getName());
        }
        return null;
    }

    @Override
    public Object visit(ConstantNode constantNode) {
        return null;
    }

    public Set<String> getUsedVariables() {
        return result;
    }

    public Set<String> getFunctionNames() {
        return functionNames;
    }
}
