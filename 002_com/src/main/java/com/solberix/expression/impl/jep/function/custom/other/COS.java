/*
 * Passes a new direct-package COS instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function COS, as the direct engine's formula library computes it.
 */
public class COS extends DirectFunctionAgent {

    public COS() {
        super(new com.solberix.direct.jep.function.custom.other.COS());
    }
}
