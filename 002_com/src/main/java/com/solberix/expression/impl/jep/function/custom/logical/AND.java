/*
 * Registers the direct engine's AND in this stack through DirectFunctionAgent, which forwards each
 * call and its argument count.
 */
package com.solberix.expression.impl.jep.function.custom.logical;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function AND, as the direct engine's formula library computes it.
 */
public class AND extends DirectFunctionAgent {

    public AND() {
        super(new com.solberix.direct.jep.function.custom.logical.AND());
    }
}
