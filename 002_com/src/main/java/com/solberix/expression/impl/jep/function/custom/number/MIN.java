/*
 * Passes a new direct-package MIN instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function MIN, as the direct engine's formula library computes it.
 */
public class MIN extends DirectFunctionAgent {

    public MIN() {
        super(new com.solberix.direct.jep.function.custom.number.MIN());
    }
}
