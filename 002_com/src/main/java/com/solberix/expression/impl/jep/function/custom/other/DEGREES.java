/*
 * Passes a new direct-package DEGREES instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function DEGREES, as the direct engine's formula library computes it.
 */
public class DEGREES extends DirectFunctionAgent {

    public DEGREES() {
        super(new com.solberix.direct.jep.function.custom.other.DEGREES());
    }
}
