/*
 * Gives a node a formula summary slot: a node without a container first gets an empty one, then a
 * new FormulaValue sharing this action's calculator is placed at the target index.
 */
package com.solberix.booster.reduce;

import com.solberix.booster.node.Node;
import com.solberix.booster.node.NodeAction;
import com.solberix.booster.summary.FormulaValue;
import com.solberix.booster.summary.SummaryContainer;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;

class NodeAddFormulaAction implements NodeAction<Void> {

    private ExpressionCalculator calculator;
    private int index;

    NodeAddFormulaAction(String formula, int index) {
        // The formula is parsed once here and reused by every node this action visits.
        this.calculator = Expressions.calculator(formula);
        this.index = index;

    }

    @Override
    public void actionPerform(Node node) {
        if (node.getSummaryContainer() == null) {
            node.setSummaryContainer(new SummaryContainer());
        }
        FormulaValue value = new FormulaValue(calculator);
        node.getSummaryContainer().add(value, index);
    }
}
