/*
 * Divides two operands after passing each through NullParamUtils.translateNullToZero and then
 * GeneralUtils.objectToNumber, so the parent CustomDivide.div always receives two Number values.
 */
package com.solberix.expression.impl.jep.function.adapter;

import com.solberix.expression.impl.jep.function.CustomDivide;
import com.solberix.expression.impl.jep.utils.NullParamUtils;
import com.fr.general.GeneralUtils;

/**
 * Jep 的除法
 * 1、只支持数值
 * 2、null当成0处理。
 */
public class JepAdapterDivide extends CustomDivide {
    @Override
    public Object div(Object paramOne, Object paramTwo) {
        paramOne = NullParamUtils.translateNullToZero(paramOne);
        paramTwo = NullParamUtils.translateNullToZero(paramTwo);
        return super.div(GeneralUtils.objectToNumber(paramOne, true), GeneralUtils.objectToNumber(paramTwo, true));
    }
}
