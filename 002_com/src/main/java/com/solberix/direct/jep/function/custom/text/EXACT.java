/*
 * Compares the text forms of two arguments exactly, with a separate rule for null values.
 */
package com.solberix.direct.jep.function.custom.text;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * EXACT(text1, text2): true when the two texts are the same (two nulls are the same).
 */
public class EXACT extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        // When either argument is null the answer is true only if both are, so null never reaches
        // the text comparison.
        if (FunctionValues.isNull(args[0]) || FunctionValues.isNull(args[1])) {
            return FunctionValues.isNull(args[0]) && FunctionValues.isNull(args[1]);
        }
        // equals is case sensitive, so "Abc" and "abc" give false.
        return FunctionValues.text(args[0]).equals(FunctionValues.text(args[1]));
    }

    @Override
    public String getName() {
        return "EXACT";
    }
}
