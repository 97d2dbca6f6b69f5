/*
 * Evaluates the formula as a double and returns -Double.MAX_VALUE whenever evaluation or
 * conversion throws any exception.
 */
package com.solberix.expression.impl.jep.calculate;

import com.solberix.expression.api.calculate.result.ResultTypes;

public class JepAdapter extends DefaultJepAdaptor {

    public double eval() {
        try {
            Object eval = evaluate();
            return ResultTypes.numberD().translate(eval);
        } catch (Exception e) {
            return -Double.MAX_VALUE;
        }
    }
}
