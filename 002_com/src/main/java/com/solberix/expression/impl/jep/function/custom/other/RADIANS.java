/*
 * Passes a new direct-package RADIANS instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function RADIANS, as the direct engine's formula library computes it.
 */
public class RADIANS extends DirectFunctionAgent {

    public RADIANS() {
        super(new com.solberix.direct.jep.function.custom.other.RADIANS());
    }
}
