/*
 * Recases text one character at a time, upper-casing each character that starts the text or
 * follows a non-letter and lower-casing every other one.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

/**
 * PROPER(text): the text with the first letter of each word upper-case and the other letters
 * lower-case.
 */
public class PROPER extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String text = FunctionValues.text(args[0]);
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
            // Any non-letter, digits included, starts a new word: hello wORLD becomes Hello World,
            // o'neil becomes O'Neil, and 2nd becomes 2Nd.
            wordStart = !Character.isLetter(c);
        }
        return builder.toString();
    }

    @Override
    public String getName() {
        return "PROPER";
    }
}
