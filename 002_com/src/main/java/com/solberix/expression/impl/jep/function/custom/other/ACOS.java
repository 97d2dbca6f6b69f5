/*
 * Passes a new direct-package ACOS instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function ACOS, as the direct engine's formula library computes it.
 */
public class ACOS extends DirectFunctionAgent {

    public ACOS() {
        super(new com.solberix.direct.jep.function.custom.other.ACOS());
    }
}
