/*
 * Multiplies two operands after passing each through NullParamUtils.translateNullToZero and
 * converting it to a Number. The private multiply then checks for special double values before any
 * ordinary product is computed.
 */
package com.solberix.expression.impl.jep.function.adapter;

import com.solberix.expression.impl.jep.function.CustomMultiply;
import com.solberix.expression.impl.jep.utils.NullParamUtils;
import com.fr.general.GeneralUtils;
import com.fr.stable.Primitive;

import org.nfunk.jep.ParseException;

/**
 * Jep 的乘法
 * 1、只支持数值参数
 * 2、null当成0处理
 * 3、无穷大*0，直接返回null。
 */
public class JepAdapterMultiply extends CustomMultiply {
    @Override
    public Object mul(Object paramOne, Object paramTwo) throws ParseException {
        paramOne = NullParamUtils.translateNullToZero(paramOne);
        paramTwo = NullParamUtils.translateNullToZero(paramTwo);
        return this.multiply(GeneralUtils.objectToNumber(paramOne, true), GeneralUtils.objectToNumber(paramTwo, true));
    }


    /**
     * The call to mul with two Number arguments picks an inherited Number overload rather than the
     * Object override above. The override declares ParseException, and this method declares none.
     */
    private Object multiply(Number paramOne, Number paramTwo) {
        double one = paramOne.doubleValue();
        double two = paramTwo.doubleValue();
        // A NaN on either side skips every other check and returns NaN.
        if (!(Double.isNaN(one) || Double.isNaN(two))) {
            // Infinity times zero, in either order and with either sign, returns Primitive.NULL
            // instead of the NaN Java would give. For example, (+∞, 0) and (0, -∞) both give NULL.
            if (Double.POSITIVE_INFINITY == one && two == 0.0D || Double.POSITIVE_INFINITY == two && one == 0.0D || Double.NEGATIVE_INFINITY == one && two == 0.0D || Double.NEGATIVE_INFINITY == two && one == 0.0D) {
                return Primitive.NULL;
            }
            // Only two finite values go to the parent multiplication. If either one is infinite,
            // the plain double product is returned, so ∞ × -2 gives -∞.
            if (!Double.isInfinite(one) && !Double.isInfinite(two)) {
                return this.mul(paramOne, paramTwo);
            } else {
                return one * two;
            }
        } else {
            return Double.NaN;
        }
    }

}
