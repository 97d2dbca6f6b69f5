/*
 * Returns the numeric code of the first character of the argument's text form, or null for empty
 * text.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * CODE(text): the code of the first character; null for empty text.
 */
public class CODE extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        // charAt(0) is a UTF-16 unit, so "A" gives 65. For a character outside the basic plane
        // only its first surrogate is returned.
        return text.isEmpty() ? null : (Object) (int) text.charAt(0);
    }

    @Override
    public String getName() {
        return "CODE";
    }
}
