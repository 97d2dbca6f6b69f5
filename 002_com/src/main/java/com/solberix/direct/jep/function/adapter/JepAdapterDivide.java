/*
 * Replaces the inherited division with DivideFunc's simpleOperation on the raw operands and
 * converts its result to a number, then to a double.
 */
package com.solberix.direct.jep.function.adapter;

import com.solberix.direct.jep.function.CustomDivide;
import com.fr.general.GeneralUtils;
import com.fr.nx.func.base.binary.MathFunc;
import com.fr.nx.func.base.binary.math.DivideFunc;

import org.nfunk.jep.ParseException;

public class JepAdapterDivide extends CustomDivide {
    private MathFunc mathFunc = new DivideFunc();

    @Override
    public Object div(Object left, Object right) throws ParseException {
        // Because objectToNumber is followed by doubleValue, a successful call returns a Double
        // whatever numeric type simpleOperation produced.
        return GeneralUtils.objectToNumber(mathFunc.simpleOperation(left, right)).doubleValue();
    }
}
