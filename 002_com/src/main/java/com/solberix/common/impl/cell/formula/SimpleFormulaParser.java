/*
 * Walks a parsed formula tree depth first without recursion, hands each node to the visitor and
 * returns whatever the visitor collected. Each call to parse asks the parser once. Nodes arrive in
 * pre-order: a parent comes before its children, and children come left to right.
 */
package com.solberix.common.impl.cell.formula;

import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.visit.AbstractFormulaParserVisitor;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Parses a formula and passes every node of the parsed tree, parents before children, to a
 * collecting visitor, then returns what the visitor collected.
 */
public class SimpleFormulaParser<E, R> {
    private final ExpressionParser parser;
    private final AbstractFormulaParserVisitor<E, R> visitor;

    public SimpleFormulaParser(ExpressionParser parser, AbstractFormulaParserVisitor<E, R> visitor) {
        this.parser = parser;
        this.visitor = visitor;
    }

    public R parse() throws ExpressionParseException {
        FormulaNode root = parser.parse();
        // An explicit stack means deeply nested function calls do not grow the Java call stack.
        Deque<FormulaNode> todo = new ArrayDeque<>();
        // A null root skips the loop, so the visitor's result is returned without any node having
        // been visited.
        if (null != root) {
            todo.push(root);
        }
        while (!todo.isEmpty()) {
            FormulaNode node = todo.pop();
            node.accept(visitor);
            // Only function nodes are expanded; every other node is treated as a leaf.
            if (node instanceof FunctionNode) {
                FunctionNode function = (FunctionNode) node;
                // Children are pushed from last to first so that the first child is on top and is
                // popped next; for f(a, b) the visit order is f, a, b.
                for (int i = function.getChildrenSize() - 1; i >= 0; i--) {
                    FormulaNode child = function.getChildrenNode(i);
                    if (null != child) {
                        todo.push(child);
                    }
                }
            }
        }
        return visitor.getResult();
    }
}
