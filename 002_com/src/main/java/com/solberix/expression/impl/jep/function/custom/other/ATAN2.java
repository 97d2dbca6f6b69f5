/*
 * Passes a new direct-package ATAN2 instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function ATAN2, as the direct engine's formula library computes it.
 */
public class ATAN2 extends DirectFunctionAgent {

    public ATAN2() {
        super(new com.solberix.direct.jep.function.custom.other.ATAN2());
    }
}
