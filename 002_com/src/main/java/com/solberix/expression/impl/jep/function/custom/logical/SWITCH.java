/*
 * Registers the direct engine's SWITCH in this stack through DirectFunctionAgent, which forwards
 * each call and its argument count.
 */
package com.solberix.expression.impl.jep.function.custom.logical;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function SWITCH, as the direct engine's formula library computes it.
 */
public class SWITCH extends DirectFunctionAgent {

    public SWITCH() {
        super(new com.solberix.direct.jep.function.custom.logical.SWITCH());
    }
}
