/*
 * Holds no logic of its own; each instance wraps a new object of the same-named direct-engine time
 * class, passed to DirectFunctionAgent.
 */
package com.solberix.expression.impl.jep.function.custom.time;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function TODATE, as the direct engine's formula library computes it.
 */
public class TODATE extends DirectFunctionAgent {

    public TODATE() {
        super(new com.solberix.direct.jep.function.custom.time.TODATE());
    }
}
