// Stand-in for the host platform: a binary arithmetic function of the formula engine.
package com.fr.nx.func.base.binary;

import com.fr.general.GeneralUtils;
import com.fr.stable.Primitive;

import java.math.BigDecimal;
import java.math.MathContext;

public abstract class MathFunc {

    /**
     * The operation on two operands taken as numbers (null, the formula null and non-numbers
     * count as 0); the result is a Long when both are integral and it fits, else a Double.
     */
    public Object simpleOperation(Object left, Object right) {
        BigDecimal a = decimal(left);
        BigDecimal b = decimal(right);
        Object result = operate(a, b);
        if (!(result instanceof BigDecimal)) {
            return result;
        }
        BigDecimal r = (BigDecimal) result;
        if (isIntegral(left) && isIntegral(right) && r.scale() <= 0) {
            try {
                return r.longValueExact();
            } catch (ArithmeticException ignore) {
                // too big for a long
            }
        }
        return r.doubleValue();
    }

    protected abstract Object operate(BigDecimal a, BigDecimal b);

    protected static final MathContext CONTEXT = MathContext.DECIMAL64;

    private static boolean isIntegral(Object o) {
        return o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte;
    }

    private static BigDecimal decimal(Object o) {
        if (o == null || o == Primitive.NULL) {
            return BigDecimal.ZERO;
        }
        Number n = GeneralUtils.objectToNumber(o, false);
        if (n instanceof BigDecimal) {
            return (BigDecimal) n;
        }
        double d = n.doubleValue();
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(n.toString());
    }
}
