/*
 * Converts the argument to text and upper-cases it.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * UPPER(text): the text in upper case.
 */
public class UPPER extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // toUpperCase without a locale uses the JVM default locale, so the result can differ
        // between locales.
        return FunctionValues.text(args[0]).toUpperCase();
    }

    @Override
    public String getName() {
        return "UPPER";
    }
}
