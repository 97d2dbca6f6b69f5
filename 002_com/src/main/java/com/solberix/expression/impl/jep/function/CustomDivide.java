/*
 * Replaces Jep division so that a numeric division by zero returns a signed infinity or NaN chosen
 * here, without calling div. All other operand pairs use the inherited div unchanged.
 */
package com.solberix.expression.impl.jep.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Divide;

public class CustomDivide extends Divide {

    @Override
    public void run(Stack inStack) throws ParseException {
        checkStack(inStack);// check the stack
        Object param2 = inStack.pop();
        // The divisor sits on top of the stack, so it is popped first.
        Object param1 = inStack.pop();
        Object result = customDiv(param1, param2);
        inStack.push(result);
    }

    public Object customDiv(Object param1, Object param2) throws ParseException {
        if (param1 instanceof Number && param2 instanceof Number) {
            // The test uses doubleValue, so 0, 0.0 and -0.0 all count as zero.
            if (((Number) param2).doubleValue() == 0) {
                return getValueWhenDivideZero((Number) param1);
            }
            return div(param1, param2);
        }

        return div(param1, param2);
    }

    /**
     * Only the dividend's sign decides: 5/0 gives positive infinity, -5/0 negative infinity, and
     * 0/0 or NaN/0 gives NaN because NaN is neither above nor below zero.
     */
    private Object getValueWhenDivideZero(Number param1) {
        if (param1.doubleValue() > 0) {
            return Double.POSITIVE_INFINITY;
        } else if (param1.doubleValue() < 0) {
            return Double.NEGATIVE_INFINITY;
        } else {
            return Double.NaN;
        }
    }
}
