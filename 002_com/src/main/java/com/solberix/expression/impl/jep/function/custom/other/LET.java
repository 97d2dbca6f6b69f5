/*
 * Passes a new direct-package LET instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function LET, as the direct engine's formula library computes it.
 */
public class LET extends DirectFunctionAgent {

    public LET() {
        super(new com.solberix.direct.jep.function.custom.other.LET());
    }
}
