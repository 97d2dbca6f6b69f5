/*
 * Jep subclass that overrides addCustomMathFunction to map the four arithmetic operators and four
 * comparison operators to custom implementations, keyed by operator symbol in customMathFunction.
 */
package com.solberix.direct.jep.calculate;

import com.solberix.direct.jep.function.CustomAdd;
import com.solberix.direct.jep.function.CustomComparative;
import com.solberix.direct.jep.function.adapter.JepAdapterDivide;
import com.solberix.direct.jep.function.adapter.JepAdapterMultiply;
import com.solberix.direct.jep.function.adapter.JepAdapterSubtract;

import java.util.Map;

public class DefaultJepAdaptor extends Jep {

    /**
     * The CustomComparative argument is paired here with the operators: 0 with <, 1 with >, 2 with
     * <=, 3 with >=.
     */
    @Override
    protected void addCustomMathFunction() {
        ((Map) customMathFunction).put("+", new CustomAdd());
        ((Map) customMathFunction).put("-", new JepAdapterSubtract());
        ((Map) customMathFunction).put("*", new JepAdapterMultiply());
        ((Map) customMathFunction).put("/", new JepAdapterDivide());
        ((Map) customMathFunction).put("<", new CustomComparative(0));
        ((Map) customMathFunction).put(">", new CustomComparative(1));
        ((Map) customMathFunction).put("<=", new CustomComparative(2));
        ((Map) customMathFunction).put(">=", new CustomComparative(3));
    }

}
