/*
 * Tests whether a regular expression, taken from the second argument's text, occurs anywhere in
 * the first argument's text.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

import java.util.regex.Pattern;

/**
 * REGEXP(text, regex): true when the regular expression matches somewhere in the text.
 */
public class REGEXP extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // find() looks for a match anywhere, so "abc" with "b" is true; whole-text matching needs
        // ^ and $. The pattern is compiled anew on every call.
        return Pattern.compile(FunctionValues.text(args[1])).matcher(FunctionValues.text(args[0])).find();
    }

    @Override
    public String getName() {
        return "REGEXP";
    }
}
