/*
 * Holds no logic of its own; each instance wraps a new object of the same-named direct-engine
 * class, passed to the DirectFunctionAgent constructor.
 */
package com.solberix.expression.impl.jep.function.custom.text;

import com.solberix.expression.impl.jep.function.DirectFunctionAgent;

/**
 * The formula function TOINTEGER, as the direct engine's formula library computes it.
 */
public class TOINTEGER extends DirectFunctionAgent {

    public TOINTEGER() {
        super(new com.solberix.direct.jep.function.custom.text.TOINTEGER());
    }
}
