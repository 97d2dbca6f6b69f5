/*
 * Passes a new direct-package RAND instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function RAND, as the direct engine's formula library computes it.
 */
public class RAND extends DirectFunctionAgent {

    public RAND() {
        super(new com.solberix.direct.jep.function.custom.number.RAND());
    }
}
