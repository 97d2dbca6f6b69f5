/*
 * Replaces JEP addition: both operands are popped and must be numbers or null. Null operands, or
 * ones GeneralUtils cannot turn into a number, yield -Double.MAX_VALUE, and other pairs go to the
 * inherited add.
 */
package com.solberix.direct.jep.function;

import com.solberix.direct.jep.utils.NullParamUtils;
import com.fr.general.GeneralUtils;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Add;

/**
 * jep加法函数重写
 */
public class CustomAdd extends Add implements NumberOperator {

    @Override
    public void run(Stack inStack) throws ParseException {
        checkStack(inStack);
        // The right operand is on top of the stack, so it is popped first.
        Object param2 = inStack.pop();
        Object param1 = inStack.pop();
        // processWithVerify throws ParseException before anything is pushed if a non-null operand
        // is not a Number.
        this.processWithVerify(() -> inStack.push(customAdd(param1, param2)), param1, param2);
    }

    private Object customAdd(Object param1, Object param2) {
        if (NullParamUtils.isNullParam(param1)) {
            return -Double.MAX_VALUE;
        }
        if (NullParamUtils.isNullParam(param2)) {
            return -Double.MAX_VALUE;
        }
        Number left = GeneralUtils.objectToNumber(param1, true);
        Number right = GeneralUtils.objectToNumber(param2, true);
        if (left != null && right != null) {
            return addObject(left, right);
        } else {
            return -Double.MAX_VALUE;
        }
    }

    private Object addObject(Object param1, Object param2) {
        if (param1 instanceof String || param2 instanceof String) {
            return -Double.MAX_VALUE;
        }
        return add(GeneralUtils.objectToNumber(param1, false), GeneralUtils.objectToNumber(param2, false));
    }

}
