/*
 * Adapts a JEP Operator to the ExpressionOperator interface. getName reads the name from the
 * wrapped operator on each call.
 */
package com.solberix.direct.jep.operator;

import com.solberix.expression.impl.operator.ExpressionOperator;

import org.nfunk.jep.Operator;

public class JepOperator implements ExpressionOperator {

    private Operator operator;

    public JepOperator(Operator operator) {
        this.operator = operator;
    }

    @Override
    public String getName() {
        return operator.getName();
    }
}
