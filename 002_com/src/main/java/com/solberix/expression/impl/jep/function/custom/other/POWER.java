/*
 * Passes a new direct-package POWER instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function POWER, as the direct engine's formula library computes it.
 */
public class POWER extends DirectFunctionAgent {

    public POWER() {
        super(new com.solberix.direct.jep.function.custom.other.POWER());
    }
}
