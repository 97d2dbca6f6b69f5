/*
 * Passes a new direct-package CHAR instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function CHAR, as the direct engine's formula library computes it.
 */
public class CHAR extends DirectFunctionAgent {

    public CHAR() {
        super(new com.solberix.direct.jep.function.custom.other.CHAR());
    }
}
