/*
 * Passes a new direct-package REPEAT instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function REPEAT, as the direct engine's formula library computes it.
 */
public class REPEAT extends DirectFunctionAgent {

    public REPEAT() {
        super(new com.solberix.direct.jep.function.custom.other.REPEAT());
    }
}
