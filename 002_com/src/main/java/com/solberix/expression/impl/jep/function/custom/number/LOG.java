/*
 * Passes a new direct-package LOG instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function LOG, as the direct engine's formula library computes it.
 */
public class LOG extends DirectFunctionAgent {

    public LOG() {
        super(new com.solberix.direct.jep.function.custom.number.LOG());
    }
}
