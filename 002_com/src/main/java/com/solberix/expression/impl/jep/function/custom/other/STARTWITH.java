/*
 * Passes a new direct-package STARTWITH instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function STARTWITH, as the direct engine's formula library computes it.
 */
public class STARTWITH extends DirectFunctionAgent {

    public STARTWITH() {
        super(new com.solberix.direct.jep.function.custom.other.STARTWITH());
    }
}
