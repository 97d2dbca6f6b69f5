/*
 * Joins the text form of each element, from FunctionValues.text, with the separator placed only
 * between elements.
 */
package com.solberix.expression.impl.jep.function.custom.array;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.custom.ArrayValues;

import java.util.List;

/**
 * JOINARRAY(array, separator): the elements as text joined by separator (none when omitted).
 */
public class JOINARRAY extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String separator = args.length > 1 ? FunctionValues.text(args[1]) : "";
        StringBuilder builder = new StringBuilder();
        List<Object> array = ArrayValues.list(args[0]);
        for (int i = 0; i < array.size(); i++) {
            // Leaving out the separator before the first element means three elements get two
            // separators; an empty array gives empty text.
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(FunctionValues.text(array.get(i)));
        }
        return builder.toString();
    }

    @Override
    public String getName() {
        return "JOINARRAY";
    }
}
