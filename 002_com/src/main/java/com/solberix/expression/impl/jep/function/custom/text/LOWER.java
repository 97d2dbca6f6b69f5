/*
 * Holds no logic of its own; each instance wraps a new object of the same-named direct-engine
 * class, passed to DirectFunctionAgent.
 */
package com.solberix.expression.impl.jep.function.custom.text;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function LOWER, as the direct engine's formula library computes it.
 */
public class LOWER extends DirectFunctionAgent {

    public LOWER() {
        super(new com.solberix.direct.jep.function.custom.text.LOWER());
    }
}
