/*
 * Passes a new direct-package ATAN instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function ATAN, as the direct engine's formula library computes it.
 */
public class ATAN extends DirectFunctionAgent {

    public ATAN() {
        super(new com.solberix.direct.jep.function.custom.other.ATAN());
    }
}
