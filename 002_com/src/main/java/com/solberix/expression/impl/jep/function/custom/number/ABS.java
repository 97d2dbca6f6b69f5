/*
 * Passes a new direct-package ABS instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function ABS, as the direct engine's formula library computes it.
 */
public class ABS extends DirectFunctionAgent {

    public ABS() {
        super(new com.solberix.direct.jep.function.custom.number.ABS());
    }
}
