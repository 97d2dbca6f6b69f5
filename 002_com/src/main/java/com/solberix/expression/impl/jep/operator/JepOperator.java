/*
 * Wraps a Jep Operator as the project's ExpressionOperator and exposes only its name, which is
 * read from the wrapped operator on each call.
 */
package com.solberix.expression.impl.jep.operator;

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
