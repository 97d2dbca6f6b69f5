/*
 * Replaces Jep addition so that null operands are treated as the null primitive. When both
 * operands convert to numbers they are added numerically. Otherwise a String on either side gives
 * the text of both joined together, and any other pair is forced to numbers and added.
 */
package com.solberix.expression.impl.jep.function;

import com.solberix.expression.impl.jep.utils.NullParamUtils;
import com.fr.general.GeneralUtils;
import com.fr.stable.Primitive;

import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Add;

public class CustomAdd extends Add {

    @Override
    public void run(Stack inStack) throws ParseException {
        checkStack(inStack);
        Object param2 = inStack.pop();
        // The right operand sits on top of the stack, so it is popped first.
        Object param1 = inStack.pop();
        inStack.push(customAdd(param1, param2));
    }

    private Object customAdd(Object param1, Object param2) {
        if (NullParamUtils.isNullParam(param1)) {
            param1 = Primitive.NULL;
        }
        if (NullParamUtils.isNullParam(param2)) {
            param2 = Primitive.NULL;
        }
        Number left = GeneralUtils.objectToNumber(param1, true);
        Number right = GeneralUtils.objectToNumber(param2, true);
        // Both lenient conversions must succeed for a numeric sum; if either yields null, the
        // unconverted operands go to addObject.
        if (left != null && right != null) {
            return addObject(left, right);
        } else {
            return addObject(param1, param2);
        }
    }


    private Object addObject(Object param1, Object param2) {
        // The String check looks at the unconverted operands, so one String operand is enough to
        // make the result a concatenation.
        if (param1 instanceof String || param2 instanceof String) {
            return GeneralUtils.objectToString(param1) + GeneralUtils.objectToString(param2);
        } else {
            return add(GeneralUtils.objectToNumber(param1, false), GeneralUtils.objectToNumber(param2, false));
        }
    }
}
