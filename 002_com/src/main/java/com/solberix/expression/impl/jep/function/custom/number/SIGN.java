/*
 * Passes a new direct-package SIGN instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function SIGN, as the direct engine's formula library computes it.
 */
public class SIGN extends DirectFunctionAgent {

    public SIGN() {
        super(new com.solberix.direct.jep.function.custom.number.SIGN());
    }
}
