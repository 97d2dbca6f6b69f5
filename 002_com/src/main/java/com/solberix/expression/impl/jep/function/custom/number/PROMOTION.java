/*
 * Passes a new direct-package PROMOTION instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function PROMOTION, as the direct engine's formula library computes it.
 */
public class PROMOTION extends DirectFunctionAgent {

    public PROMOTION() {
        super(new com.solberix.direct.jep.function.custom.number.PROMOTION());
    }
}
