/*
 * Passes a new direct-package FLOOR instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function FLOOR, as the direct engine's formula library computes it.
 */
public class FLOOR extends DirectFunctionAgent {

    public FLOOR() {
        super(new com.solberix.direct.jep.function.custom.number.FLOOR());
    }
}
