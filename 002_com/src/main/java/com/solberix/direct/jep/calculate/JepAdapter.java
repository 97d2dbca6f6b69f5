/*
 * Evaluates the configured formula and returns it as a primitive double.
 */
package com.solberix.direct.jep.calculate;

import com.solberix.expression.api.calculate.result.ResultTypes;

public class JepAdapter extends DefaultJepAdaptor {

    /**
     * The ResultTypes.numberD conversion sits inside the try, so a result it cannot translate also
     * takes the fallback.
     */
    public double eval() {
        try {
            Object result = evaluate();
            return ResultTypes.numberD().translate(result);
        } catch (Exception e) {
            // failed evaluations yield the lowest finite double
            return -Double.MAX_VALUE;
        }
    }
}
