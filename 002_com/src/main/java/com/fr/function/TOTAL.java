/*
 * Registers TOTAL on the aggregate base under fixed names. run ignores its arguments and returns
 * the most negative finite double, while evalExpression ignores its nodes and returns the smallest
 * positive double.
 */
package com.fr.function;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.Node;

public class TOTAL extends AbstractAggFunction {

    /**
     * TOTAL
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
        return "Total";
    }

    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        return Double.MIN_VALUE;
    }

    @Override
    public String getName() {
        return "TOTAL";
    }
}
