// Stand-in for the host platform: the formula engine's binary subtract.
package com.fr.nx.func.base.binary.math;

import com.fr.nx.func.base.binary.MathFunc;

import java.math.BigDecimal;

public class MinusFunc extends MathFunc {

    @Override
    protected Object operate(BigDecimal a, BigDecimal b) {
        return a.subtract(b, CONTEXT);
    }
}
