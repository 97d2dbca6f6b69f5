/*
 * Passes a new direct-package TRUNC instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function TRUNC, as the direct engine's formula library computes it.
 */
public class TRUNC extends DirectFunctionAgent {

    public TRUNC() {
        super(new com.solberix.direct.jep.function.custom.number.TRUNC());
    }
}
