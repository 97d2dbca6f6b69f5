/*
 * Passes a new direct-package EXP instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function EXP, as the direct engine's formula library computes it.
 */
public class EXP extends DirectFunctionAgent {

    public EXP() {
        super(new com.solberix.direct.jep.function.custom.number.EXP());
    }
}
