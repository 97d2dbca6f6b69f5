/*
 * Replaces JEP multiplication: mul(Object, Object) screens out null values, NaN, Primitive.NULL
 * operands and infinities before delegating, and mul(Number, Number) does the arithmetic in
 * BigDecimal. The checks run in order, so NaN wins over Primitive.NULL, and infinity times zero
 * yields Primitive.NULL.
 */
package com.solberix.direct.jep.function;

import com.solberix.utils.data.NullUtils;
import com.fr.stable.Primitive;

import java.math.BigDecimal;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Multiply;

/**
 * 对乘法进行重写
 * mul();处理参数为null的情况
 * mul(Number param1, Number param2);使用BigDecimal计算乘法，解决double计算可能存在的精度丢失问题
 */
public class CustomMultiply extends Multiply {
    private static final Number ZERO = 0;

    @Override
    public Object mul(Object param1, Object param2) throws ParseException {
        if (NullUtils.isValueNull(param1)) {
            return -Double.MAX_VALUE;
        }
        if (NullUtils.isValueNull(param2)) {
            return -Double.MAX_VALUE;
        }
        // NaN is handled before any other case, so NaN times anything, including Primitive.NULL or
        // an infinity, returns Double.NaN.
        if ((param1 instanceof Number && Double.isNaN(((Number) param1).doubleValue()))
                || (param2 instanceof Number && Double.isNaN(((Number) param2).doubleValue()))) {
            return Double.NaN;
        } else if (param1 == Primitive.NULL && param2 == Primitive.NULL) {
            return super.mul(ZERO, ZERO);
        } else if (param1 == Primitive.NULL && param2 instanceof Number) {
            if (((Number) param2).doubleValue() == Double.POSITIVE_INFINITY
                    || ((Number) param2).doubleValue() == Double.NEGATIVE_INFINITY) {
                return Primitive.NULL;
            } else {
                return super.mul(ZERO, param2);
            }
        } else if (param1 instanceof Number && param2 == Primitive.NULL) {
            if (((Number) param1).doubleValue() == Double.POSITIVE_INFINITY
                    || ((Number) param1).doubleValue() == Double.NEGATIVE_INFINITY) {
                return -Double.MAX_VALUE;
            } else {
                return super.mul(param1, ZERO);
            }
        } else if (param1 instanceof Number && param2 instanceof Number) {
            return handleWithInfinity(param1, param2);
        } else {
            return super.mul(param1, param2);
        }
    }

    @Override
    public Double mul(Number param1, Number param2) {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 * 3 gives
        // 0.3 instead of 0.30000000000000004; it throws NumberFormatException for infinite or NaN
        // values.
        BigDecimal p1 = BigDecimal.valueOf(param1.doubleValue());
        BigDecimal p2 = BigDecimal.valueOf(param2.doubleValue());
        return p1.multiply(p2).doubleValue();
    }

    private Object handleWithInfinity(Object param1, Object param2) throws ParseException {
        double p1 = ((Number) param1).doubleValue();
        double p2 = ((Number) param2).doubleValue();
        //无穷大和0相乘时返回空
        if (Double.POSITIVE_INFINITY == p1 && p2 == 0.0
                || Double.POSITIVE_INFINITY == p2 && p1 == 0.0
                || Double.NEGATIVE_INFINITY == p1 && p2 == 0.0
                || Double.NEGATIVE_INFINITY == p2 && p1 == 0.0) {
            return Primitive.NULL;
        } else if (Double.isInfinite(p1) || Double.isInfinite(p2)) {
            return p1 * p2;
        } else {
            return super.mul(param1, param2);
        }
    }

}
