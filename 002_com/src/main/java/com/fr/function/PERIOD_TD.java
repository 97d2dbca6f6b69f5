/*
 * Registers PERIOD_TD on the aggregate base under fixed names. run ignores its arguments and
 * returns the most negative finite double, and evalExpression ignores its nodes and returns the
 * smallest positive double.
 */
package com.fr.function;

import com.fr.stable.exception.FormulaException;
import com.fr.stable.script.Node;

public class PERIOD_TD extends AbstractAggFunction {
    /**
     * PERIOD_TD
     *
     * @param args 参数
     * @return 结果
     */
    @Override
    public Object run(Object[] args) throws FormulaException {
        // The FormulaException in the signature is never thrown by this body.
        return -Double.MAX_VALUE;
    }

    public Object evalExpression(Node[] nodes){return Double.MIN_VALUE;}

    @Override
    protected String getHumpName() {
        return "Period_TD";
    }

    @Override
    public String getName() {
        return "PERIOD_TD";
    }
}
