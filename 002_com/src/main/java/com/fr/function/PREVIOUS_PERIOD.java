/*
 * Registers PREVIOUS_PERIOD on the aggregate base, with hump-case name Previous_Period. run
 * ignores its arguments and returns the most negative finite double, and evalExpression ignores
 * its nodes and returns the smallest positive double.
 */
package com.fr.function;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.Node;

public class PREVIOUS_PERIOD extends AbstractAggFunction {

    /**
     * PREVIOUS_PERIOD
     *
     * @param args 参数
     * @return 结果
     */
    @Override
    public Object run(Object[] args) {
        return -Double.MAX_VALUE;
    }

    @Override
    protected String getHumpName() {
        return "Previous_Period";
    }

    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        return Double.MIN_VALUE;
    }

    @Override
    public String getName() {
        return "PREVIOUS_PERIOD";
    }
}
