/*
 * Passes a new direct-package TOSTRING instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function TOSTRING, as the direct engine's formula library computes it.
 */
public class TOSTRING extends DirectFunctionAgent {

    public TOSTRING() {
        super(new com.solberix.direct.jep.function.custom.other.TOSTRING());
    }
}
