/*
 * Passes a new direct-package ISNULL instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function ISNULL, as the direct engine's formula library computes it.
 */
public class ISNULL extends DirectFunctionAgent {

    public ISNULL() {
        super(new com.solberix.direct.jep.function.custom.other.ISNULL());
    }
}
