/*
 * Passes a new direct-package NVL instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function NVL, as the direct engine's formula library computes it.
 */
public class NVL extends DirectFunctionAgent {

    public NVL() {
        super(new com.solberix.direct.jep.function.custom.other.NVL());
    }
}
