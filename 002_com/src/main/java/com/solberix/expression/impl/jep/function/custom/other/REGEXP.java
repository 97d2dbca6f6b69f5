/*
 * Passes a new direct-package REGEXP instance to the DirectFunctionAgent constructor; the class
 * adds no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function REGEXP, as the direct engine's formula library computes it.
 */
public class REGEXP extends DirectFunctionAgent {

    public REGEXP() {
        super(new com.solberix.direct.jep.function.custom.other.REGEXP());
    }
}
