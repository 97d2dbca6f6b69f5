/*
 * Registers the direct engine's OR in this stack through DirectFunctionAgent, which forwards each
 * call and its argument count.
 */
package com.solberix.expression.impl.jep.function.custom.logical;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function OR, as the direct engine's formula library computes it.
 */
public class OR extends DirectFunctionAgent {

    public OR() {
        super(new com.solberix.direct.jep.function.custom.logical.OR());
    }
}
