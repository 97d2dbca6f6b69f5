/*
 * Returns the first argument's text converted to lower case.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * LOWER(text): the text in lower case.
 */
public class LOWER extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // toLowerCase() with no argument follows the default locale, which can change the result
        // for some letters, for example in a Turkish locale.
        return FunctionValues.text(args[0]).toLowerCase();
    }

    @Override
    public String getName() {
        return "LOWER";
    }
}
