/*
 * Passes a new direct-package PI instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function PI, as the direct engine's formula library computes it.
 */
public class PI extends DirectFunctionAgent {

    public PI() {
        super(new com.solberix.direct.jep.function.custom.other.PI());
    }
}
