/*
 * Passes a new direct-package CEILING instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function CEILING, as the direct engine's formula library computes it.
 */
public class CEILING extends DirectFunctionAgent {

    public CEILING() {
        super(new com.solberix.direct.jep.function.custom.number.CEILING());
    }
}
