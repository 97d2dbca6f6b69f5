/*
 * Customizes Jep multiplication. Null-valued operands become the null primitive and count as zero,
 * NaN on either side gives NaN, and an infinity multiplied by zero or by null gives the null
 * primitive. Finite numbers are multiplied through BigDecimal values built from their doubles.
 */
package com.solberix.expression.impl.jep.function;

import com.solberix.utils.data.NullUtils;
import com.fr.stable.Primitive;

import java.math.BigDecimal;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Multiply;

public class CustomMultiply extends Multiply {
    /**
     * Zero used in place of a null operand when the other side is null or a finite number.
     */
    private static final Number ZERO = 0;

    @Override
    public Object mul(Object param1, Object param2) throws ParseException {

        if(NullUtils.isValueNull(param1)) {
            param1 = Primitive.NULL;
        }
        if (NullUtils.isValueNull(param2)) {
            param2 = Primitive.NULL;
        }
        // NaN is tested first, so NaN times null gives NaN rather than zero.
        if ((((param1 instanceof Number) && (Double.isNaN(((Number) param1).doubleValue()))) || ((param2 instanceof Number) && (Double.isNaN(((Number) param2).doubleValue()))))) {
            return Double.NaN;
        } else {
            // Two nulls multiply as 0 × 0.
            if (param1 == Primitive.NULL && param2 == Primitive.NULL) {
                return super.mul(ZERO, ZERO);
            } else {
                if (param1 == Primitive.NULL && param2 instanceof Number) {
                    // Null times an infinity follows the infinity-times-zero rule and gives the
                    // null primitive.
                    if (((Number) param2).doubleValue() == Double.POSITIVE_INFINITY || ((Number) param2).doubleValue() == Double.NEGATIVE_INFINITY) {
                        return Primitive.NULL;
                    }
                    return super.mul(ZERO, param2);
                } else {
                    if ((param1 instanceof Number) && param2 == Primitive.NULL) {
                        if (((Number) param1).doubleValue() == Double.POSITIVE_INFINITY || ((Number) param1).doubleValue() == Double.NEGATIVE_INFINITY) {
                            return Primitive.NULL;
                        }
                        return super.mul(param1, ZERO);
                    } else {
                        if (param1 instanceof Number && param2 instanceof Number) {
                            return handleWithInfinity(param1, param2);
                        }
                        return super.mul(param1, param2);
                    }
                }
            }
        }
    }

    @Override
    public Double mul(Number param1, Number param2) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 0.1 × 3 gives 0.3
        // instead of the plain double product 0.30000000000000004.
        BigDecimal p1 = BigDecimal.valueOf(param1.doubleValue());
        BigDecimal p2 = BigDecimal.valueOf(param2.doubleValue());
        return p1.multiply(p2).doubleValue();
    }

    private Object handleWithInfinity(Object param1, Object param2) throws ParseException {
        double p1 = ((Number) param1).doubleValue();
        double p2 = ((Number) param2).doubleValue();
        // && binds tighter than ||, so each line is one infinity-and-zero pair, and any of the
        // four gives the null primitive.
        if (Double.POSITIVE_INFINITY == p1 && p2 == 0 ||
                Double.POSITIVE_INFINITY == p2 && p1 == 0 ||
                Double.NEGATIVE_INFINITY == p1 && p2 == 0 ||
                Double.NEGATIVE_INFINITY == p2 && p1 == 0) {
            return Primitive.NULL;
        } else if (Double.isInfinite(p1) || Double.isInfinite(p2)) {
            // With no zero involved, plain double multiplication yields the signed infinity, for
            // example negative infinity × 2 is negative infinity; BigDecimal cannot represent an
            // infinite value.
            return p1 * p2;
        } else {
            return super.mul(param1, param2);
        }
    }
}
