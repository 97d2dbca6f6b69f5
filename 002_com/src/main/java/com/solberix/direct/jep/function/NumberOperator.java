/*
 * Gates an operation on its operand types: null operands are skipped, and the operation runs only
 * if every remaining operand is a Number, otherwise ParseException is thrown.
 */
package com.solberix.direct.jep.function;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Function;

import org.nfunk.jep.ParseException;

public interface NumberOperator {
    default void processWithVerify(Runnable process, Object... params) throws ParseException {
        // E.g. (null, 2) runs the process and ("a", 2) throws; with no operands at all the process
        // also runs.
        if (Arrays.stream(params).filter(Objects::nonNull).allMatch(param -> param instanceof Number)) {
            process.run();
        } else {
            throw new ParseException("Invalid parameter type");
        }
    }

    default Object processWithVerify(Function<Object[], Object> process, Object... params) throws ParseException {
        if (Arrays.stream(params).filter(Objects::nonNull).allMatch(param -> param instanceof Number)) {
            return process.apply(params);
        } else {
            throw new ParseException("Invalid parameter type");
        }
    }

}
