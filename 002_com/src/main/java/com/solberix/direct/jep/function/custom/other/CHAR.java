/*
 * Turns an integer code into a one-character string, or null when no integer is given.
 */
package com.solberix.direct.jep.function.custom.other;

import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.custom.FunctionValues;

/**
 * CHAR(code): the character with the code.
 */
public class CHAR extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        Integer code = FunctionValues.integer(args[0]);
        // The cast keeps only the low 16 bits, so 65 gives "A". Codes above 65535 wrap around, and
        // code points outside the basic plane cannot be produced.
        return code == null ? null : String.valueOf((char) code.intValue());
    }

    @Override
    public String getName() {
        return "CHAR";
    }
}
