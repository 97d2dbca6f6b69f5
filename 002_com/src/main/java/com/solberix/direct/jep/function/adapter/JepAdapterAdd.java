/*
 * Adds two operands after passing each through JepAdatperMathUtils.getParam, so the inherited
 * CustomAdd addition always receives NaN or a converted double.
 */
package com.solberix.direct.jep.function.adapter;

import com.solberix.direct.jep.function.CustomAdd;

import org.nfunk.jep.ParseException;

public class JepAdapterAdd extends CustomAdd {

    @Override
    public Object add(Object left, Object right) throws ParseException {
        return super.add(JepAdatperMathUtils.getParam(left), JepAdatperMathUtils.getParam(right));
    }
}
