/*
 * A visitor that gathers the names of the variable nodes it is shown, in first-seen order and
 * without duplicates. Function and constant nodes add nothing. It can be driven by
 * SimpleFormulaParser, which does the walking.
 */
package com.solberix.common.impl.cell.formula;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.AbstractFormulaParserVisitor;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the variable names a table-side formula reads.
 */
public class TableCalculateFunctionParseVisitor extends AbstractFormulaParserVisitor<Object, Set<String>> {

    public TableCalculateFunctionParseVisitor() {
        // A LinkedHashSet keeps the order of first appearance, so for a+b+a the result is [a, b].
        this.result = new LinkedHashSet<>();
    }

    @Override
    public Object visit(VariableNode variableNode) {
        // Nameless variable nodes are skipped, so the set never holds null.
        if (null != variableNode.getName()) {
            result.add(variableNode.getName());
        }
        return null;
    }

    @Override
    public Object visit(FunctionNode functionNode) {
        return null;
    }

    @Override
    public Object visit(ConstantNode constantNode) {
        return null;
    }
}
