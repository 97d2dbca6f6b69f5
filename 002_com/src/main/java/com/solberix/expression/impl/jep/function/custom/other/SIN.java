/*
 * Passes a new direct-package SIN instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function SIN, as the direct engine's formula library computes it.
 */
public class SIN extends DirectFunctionAgent {

    public SIN() {
        super(new com.solberix.direct.jep.function.custom.other.SIN());
    }
}
