/*
 * Evaluates a formula written as text by handing the text form of the first argument to
 * ArrayValues.evaluate.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

/**
 * EVAL(formula): the value of the formula text.
 */
public class EVAL extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // Only the first argument is read, and the other two parameters are passed as null and 0.
        return ArrayValues.evaluate(FunctionValues.text(args[0]), null, 0);
    }

    @Override
    public String getName() {
        return "EVAL";
    }
}
