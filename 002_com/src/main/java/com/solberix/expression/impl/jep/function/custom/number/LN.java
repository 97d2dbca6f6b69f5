/*
 * Passes a new direct-package LN instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function LN, as the direct engine's formula library computes it.
 */
public class LN extends DirectFunctionAgent {

    public LN() {
        super(new com.solberix.direct.jep.function.custom.number.LN());
    }
}
