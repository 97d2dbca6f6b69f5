/*
 * Passes a new direct-package INT instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function INT, as the direct engine's formula library computes it.
 */
public class INT extends DirectFunctionAgent {

    public INT() {
        super(new com.solberix.direct.jep.function.custom.number.INT());
    }
}
