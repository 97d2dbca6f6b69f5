/*
 * Passes a new direct-package MOD instance to the DirectFunctionAgent constructor; the class adds
 * no behaviour of its own.
 */
package com.solberix.expression.impl.jep.function.custom.number;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function MOD, as the direct engine's formula library computes it.
 */
public class MOD extends DirectFunctionAgent {

    public MOD() {
        super(new com.solberix.direct.jep.function.custom.number.MOD());
    }
}
