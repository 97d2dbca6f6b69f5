/*
 * Specializes the Jep calculator by mapping arithmetic and comparison operator symbols to custom
 * function implementations in the inherited customMathFunction table.
 */
package com.solberix.expression.impl.jep.calculate;

import com.solberix.expression.impl.jep.function.CustomAdd;
import com.solberix.expression.impl.jep.function.CustomComparative;
import com.solberix.expression.impl.jep.function.adapter.JepAdapterDivide;
import com.solberix.expression.impl.jep.function.adapter.JepAdapterMultiply;
import com.solberix.expression.impl.jep.function.adapter.JepAdapterSubtract;

import java.util.Map;

public class DefaultJepAdaptor extends Jep {

    /**
     * Raw Map casts let these entries go into customMathFunction. The four comparisons share
     * CustomComparative and differ only by an index: 0 for <, 1 for >, 2 for <=, 3 for >=. Keep
     * this pairing when adding or changing entries.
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
