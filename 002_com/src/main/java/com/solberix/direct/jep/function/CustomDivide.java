/*
 * Replaces JEP division: both operands must be Numbers, a zero divisor is resolved from the
 * dividend's sign alone, and other pairs go to the inherited div.
 */
package com.solberix.direct.jep.function;

import com.solberix.direct.jep.utils.NullParamUtils;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Divide;

/**
 * 重写除法,除数是0的时候按被除数的符号返回正负无穷大或NaN
 *
 */
public class CustomDivide extends Divide implements NumberOperator {

    @Override
    public void run(Stack inStack) throws ParseException {
        checkStack(inStack);

        Object param2 = inStack.pop();
        Object param1 = inStack.pop();

        Object result = customDiv(param1, param2);

        inStack.push(result);

    }

    public Object customDiv(Object param1, Object param2) throws ParseException {

        // A null operand fails instanceof, so it raises ParseException here just as a String
        // would.
        if (!(param1 instanceof Number) || !(param2 instanceof Number)) {
            throw new ParseException("Invalid parameter type");
        }

        if (NullParamUtils.isNullParam(param1) || NullParamUtils.isNullParam(param2)) {
            return -Double.MAX_VALUE;
        }
        // 除数是0或者0.0的时候单独处理
        if (((Number) param2).doubleValue() == 0) {
            return getValueWhenDivideZero((Number) param1);
        } else {
            return div(param1, param2);
        }
    }

    private Object getValueWhenDivideZero(Number param1) {
        // E.g. 5/0 gives +Infinity, -3/0.0 gives -Infinity, and 0/0 gives NaN.
        if (param1.doubleValue() > 0) {
            return Double.POSITIVE_INFINITY;
        } else if (param1.doubleValue() < 0) {
            return Double.NEGATIVE_INFINITY;
        }
        return Double.NaN;
    }
}
