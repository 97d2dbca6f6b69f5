/*
 * Returns a fresh random UUID string from java.util.UUID, with an option to drop the dashes.
 */
package com.solberix.expression.impl.jep.function.custom.other;

import com.solberix.direct.jep.function.custom.FunctionValues;
import com.solberix.expression.impl.jep.function.AbstractFunction;

/**
 * UUID(): a new random UUID; UUID(32) gives it without the dashes.
 */
public class UUID extends AbstractFunction {

    @Override
    protected Object run(Object[] args) {
        String uuid = java.util.UUID.randomUUID().toString();
        // The 36-character text holds four dashes. An argument equal to 32 strips them, leaving 32
        // hex digits, and any other integer keeps the dashed form.
        return args.length > 0 && FunctionValues.integer(args[0]) == 32 ? uuid.replace("-", "") : uuid;
    }

    @Override
    public String getName() {
        return "UUID";
    }
}
