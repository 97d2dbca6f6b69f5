/*
 * Looks for the first argument among the remaining ones using ArrayValues.same and returns its
 * position.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

/**
 * INDEX(key, value1, value2, ...): the position (from 1) of key among the values; the number of
 * arguments when it is not among them.
 */
public class INDEX extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // i counts from 1, so it is the position as returned. INDEX(b, a, b) gives 2 and ignores
        // any later duplicate, while INDEX(x, a, b) gives 3, the argument count.
        for (int i = 1; i < args.length; i++) {
            if (ArrayValues.same(args[0], args[i])) {
                return i;
            }
        }
        return args.length;
    }

    @Override
    public String getName() {
        return "INDEX";
    }
}
