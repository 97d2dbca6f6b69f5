/*
 * Passes a new direct-package COUNT instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function COUNT, as the direct engine's formula library computes it.
 */
public class COUNT extends DirectFunctionAgent {

    public COUNT() {
        super(new com.solberix.direct.jep.function.custom.number.COUNT());
    }
}
