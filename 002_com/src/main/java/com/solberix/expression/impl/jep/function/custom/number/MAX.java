/*
 * Passes a new direct-package MAX instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function MAX, as the direct engine's formula library computes it.
 */
public class MAX extends DirectFunctionAgent {

    public MAX() {
        super(new com.solberix.direct.jep.function.custom.number.MAX());
    }
}
