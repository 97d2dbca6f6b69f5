/*
 * An unchecked engine exception that carries both the found and the expected driver kind. Its
 * message is built from their names plus an optional detail.
 */
package com.solberix.common.api.datasource.exception;

import com.solberix.base.driver.DriverType;
import com.solberix.exception.RuntimeEngineException;

/**
 * Reports a table or entry of another kind of data source than the one expected.
 */
public class WrongTypeException extends RuntimeEngineException {

    private static final long serialVersionUID = 5107512286815766117L;

    private final DriverType actualType;
    private final DriverType expectType;

    public WrongTypeException(DriverType actualType, DriverType expectType) {
        // With no detail, the message ends right after the expected kind.
        this(actualType, expectType, "");
    }

    public WrongTypeException(DriverType actualType, DriverType expectType, String identifyMsg) {
        // A null kind prints as "null", and a null or empty detail adds nothing. Example: kinds
        // named a and b with detail t give "wrong data source type a, expected b: t".
        super("wrong data source type " + name(actualType) + ", expected " + name(expectType)
                + (identifyMsg == null || identifyMsg.isEmpty() ? "" : ": " + identifyMsg));
        this.actualType = actualType;
        this.expectType = expectType;
    }

    private static String name(DriverType type) {
        return type == null ? "null" : type.getName();
    }

    public DriverType getActualType() {
        return actualType;
    }

    public DriverType getExpectType() {
        return expectType;
    }
}
