/*
 * Passes a new direct-package CODE instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function CODE, as the direct engine's formula library computes it.
 */
public class CODE extends DirectFunctionAgent {

    public CODE() {
        super(new com.solberix.direct.jep.function.custom.other.CODE());
    }
}
