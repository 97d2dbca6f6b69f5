// Stand-in for the host platform: the formula engine's binary multiply.
package com.fr.nx.func.base.binary.math;

import com.fr.nx.func.base.binary.MathFunc;

import java.math.BigDecimal;

public class MultiFunc extends MathFunc {

    @Override
    protected Object operate(BigDecimal a, BigDecimal b) {
        return a.multiply(b, CONTEXT);
    }
}
