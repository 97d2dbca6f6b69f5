// Stand-in for the host platform: the formula engine's binary divide.
package com.fr.nx.func.base.binary.math;

import com.fr.nx.func.base.binary.MathFunc;
import com.fr.stable.Primitive;

import java.math.BigDecimal;

public class DivideFunc extends MathFunc {

    /**
     * a / b; division by zero gives the formula error #DIV/0!.
     */
    @Override
    protected Object operate(BigDecimal a, BigDecimal b) {
        if (b.signum() == 0) {
            return Primitive.ERROR_DIV0;
        }
        return a.divide(b, CONTEXT);
    }
}
