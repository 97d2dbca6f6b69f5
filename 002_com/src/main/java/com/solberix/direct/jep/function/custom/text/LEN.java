/*
 * Returns the character count of the first argument's text form, or null when called with no
 * arguments.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * LEN(text): the number of characters; 0 for null.
 */
public class LEN extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // length() counts UTF-16 units, so a character outside the basic plane counts as 2.
        return args.length == 0 ? null : (Object) FunctionValues.text(args[0]).length();
    }

    @Override
    public String getName() {
        return "LEN";
    }
}
