/*
 * Passes a new direct-package LOG10 instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function LOG10, as the direct engine's formula library computes it.
 */
public class LOG10 extends DirectFunctionAgent {

    public LOG10() {
        super(new com.solberix.direct.jep.function.custom.number.LOG10());
    }
}
