/*
 * Plain value holder, not a Throwable: subclasses fix the code and pass a message, and both stay
 * unchanged after construction through final fields.
 */
package com.solberix.exception;

/**
 * A warning raised while a table is updated: it is logged with its message and recorded by its
 * error code, it does not stop the update.
 */
public abstract class RealTimeWarning {

    private final String msg;

    private final int errorCode;

    protected RealTimeWarning(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
