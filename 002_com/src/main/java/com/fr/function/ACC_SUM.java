/*
 * Declares the ACC_SUM formula function with its name and description hump name; run returns
 * -Double.MAX_VALUE and evalExpression returns Double.MIN_VALUE, both ignoring their inputs.
 */
package com.fr.function;

import com.fr.stable.UtilEvalError;

import com.fr.stable.script.Node;

/**
 * This function is used to Acc_Sum
 */
public class ACC_SUM extends AbstractAggFunction {

    @Override
    public Object run(Object[] objects) {
        return -Double.MAX_VALUE;
    }

    @Override
    protected String getHumpName() {
        return "Acc_Sum";
    }

    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        return Double.MIN_VALUE;
    }

    @Override
    public String getName() {
        return "ACC_SUM";
    }
}
