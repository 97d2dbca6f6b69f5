/*
 * Passes a new direct-package ASIN instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function ASIN, as the direct engine's formula library computes it.
 */
public class ASIN extends DirectFunctionAgent {

    public ASIN() {
        super(new com.solberix.direct.jep.function.custom.other.ASIN());
    }
}
