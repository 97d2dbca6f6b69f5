/*
 * Passes a new direct-package REPLACE instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function REPLACE, as the direct engine's formula library computes it.
 */
public class REPLACE extends DirectFunctionAgent {

    public REPLACE() {
        super(new com.solberix.direct.jep.function.custom.other.REPLACE());
    }
}
