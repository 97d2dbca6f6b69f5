/*
 * Passes a new direct-package ROUND instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function ROUND, as the direct engine's formula library computes it.
 */
public class ROUND extends DirectFunctionAgent {

    public ROUND() {
        super(new com.solberix.direct.jep.function.custom.number.ROUND());
    }
}
