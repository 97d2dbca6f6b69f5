/*
 * Joins the text forms of all arguments in order, after FunctionValues.flatten has expanded them,
 * into one string.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * CONCATENATE(text1, text2, ...): the texts joined.
 */
public class CONCATENATE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        StringBuilder result = new StringBuilder();
        // Each flattened element is converted separately by FunctionValues.text, so with no
        // arguments the result is the empty string.
        for (Object arg : FunctionValues.flatten(args)) {
            result.append(FunctionValues.text(arg));
        }
        return result.toString();
    }

    @Override
    public String getName() {
        return "CONCATENATE";
    }
}
