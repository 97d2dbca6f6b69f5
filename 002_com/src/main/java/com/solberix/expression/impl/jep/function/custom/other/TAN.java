/*
 * Passes a new direct-package TAN instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function TAN, as the direct engine's formula library computes it.
 */
public class TAN extends DirectFunctionAgent {

    public TAN() {
        super(new com.solberix.direct.jep.function.custom.other.TAN());
    }
}
