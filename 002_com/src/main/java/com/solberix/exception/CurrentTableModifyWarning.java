/*
 * Warning with the fixed code 61300501; it extends RealTimeWarning, not Throwable, so it cannot be
 * thrown.
 */
package com.solberix.exception;

/**
 * Warns that the table itself was modified while it was updated.
 */
public class CurrentTableModifyWarning extends RealTimeWarning {

    public static final int ERROR_CODE = 61300501;

    public CurrentTableModifyWarning(String msg) {
        super(ERROR_CODE, msg);
    }
}
