/*
 * Produces doubles by adding the step to from again and again, and stops once the value passes to
 * in the direction of the step.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.ArrayList;
import java.util.List;

/**
 * RANGE(from, to, step): the numbers from from up to to by step (step 1 when omitted);
 * RANGE(to) counts from 1.
 */
public class RANGE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        double from = args.length > 1 ? FunctionValues.number(args[0]) : 1;
        double to = FunctionValues.number(args.length > 1 ? args[1] : args[0]);
        double step = args.length > 2 ? FunctionValues.number(args[2]) : 1;
        List<Object> values = new ArrayList<Object>();
        // A zero step would never pass the bound, so it gives an empty array instead of looping
        // forever.
        if (step == 0) {
            return ArrayValues.toArray(values);
        }
        // The comparison flips with the sign of the step: RANGE(5, 1, -2) gives 5, 3 and 1, while
        // RANGE(1, 5, -1) gives nothing.
        for (double value = from; step > 0 ? value <= to : value >= to; value += step) {
            values.add(value);
        }
        return ArrayValues.toArray(values);
    }

    @Override
    public String getName() {
        return "RANGE";
    }
}
