/*
 * Subtracts two operands after passing each through NullParamUtils.translateNullToZero, and both
 * paths end in Jep's Subtract.sub. Two Dates are subtracted as millisecond timestamps, and all
 * other pairs are converted to Numbers first.
 */
package com.solberix.expression.impl.jep.function.adapter;

import com.solberix.expression.impl.jep.utils.NullParamUtils;
import com.fr.general.GeneralUtils;

import java.util.Date;

import org.nfunk.jep.function.Subtract;

/**
 * 时间减时间，按毫秒数相减
 * 1、支持数字和时间
 * 2、null 当成 0 处理
 */
public class JepAdapterSubtract extends Subtract {
    @Override
    public Object sub(Object paramOne, Object paramTwo) {
        paramOne = NullParamUtils.translateNullToZero(paramOne);
        paramTwo = NullParamUtils.translateNullToZero(paramTwo);
        // Both operands must be Dates to take this path; a Date minus a number goes to the numeric
        // path below. For example, two dates one second apart give 1000 as a difference of Long
        // values.
        if (paramOne instanceof Date && paramTwo instanceof Date) {
            long time1 = ((Date) paramOne).getTime();
            long time2 = ((Date) paramTwo).getTime();
            return super.sub(Long.valueOf(time1), Long.valueOf(time2));
        }
        return super.sub(GeneralUtils.objectToNumber(paramOne, true), GeneralUtils.objectToNumber(paramTwo, true));
    }
}
