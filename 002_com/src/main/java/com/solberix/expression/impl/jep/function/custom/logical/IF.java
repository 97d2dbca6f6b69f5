/*
 * Registers the direct engine's IF in this stack through DirectFunctionAgent, which forwards each
 * call and its argument count.
 */
package com.solberix.expression.impl.jep.function.custom.logical;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function IF, as the direct engine's formula library computes it.
 */
public class IF extends DirectFunctionAgent {

    public IF() {
        super(new com.solberix.direct.jep.function.custom.logical.IF());
    }
}
