/*
 * Passes a new direct-package SQRT instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function SQRT, as the direct engine's formula library computes it.
 */
public class SQRT extends DirectFunctionAgent {

    public SQRT() {
        super(new com.solberix.direct.jep.function.custom.number.SQRT());
    }
}
