/*
 * Registers PERIOD_ANLS on the aggregate base under fixed names. run ignores its arguments and
 * returns the most negative finite double, while evalExpression ignores its nodes and returns the
 * smallest positive double.
 */
package com.fr.function;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.Node;

public class PERIOD_ANLS extends AbstractAggFunction {
    @Override
    public Object run(Object[] args) {
        return -Double.MAX_VALUE;
    }

    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        return Double.MIN_VALUE;
    }

    @Override
    public String getName() {
        return "PERIOD_ANLS";
    }

    @Override
    protected String getHumpName() {
        return "Period_Anls";
    }
}
