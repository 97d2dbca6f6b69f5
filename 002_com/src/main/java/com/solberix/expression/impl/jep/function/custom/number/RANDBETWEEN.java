/*
 * Passes a new direct-package RANDBETWEEN instance to the DirectFunctionAgent constructor; the
 * class adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function RANDBETWEEN, as the direct engine's formula library computes it.
 */
public class RANDBETWEEN extends DirectFunctionAgent {

    public RANDBETWEEN() {
        super(new com.solberix.direct.jep.function.custom.number.RANDBETWEEN());
    }
}
