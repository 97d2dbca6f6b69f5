/*
 * A warning, not an exception, with the fixed code 61300502; CurrentTableModifyWarning uses
 * 61300501 for the table itself.
 */
package com.solberix.exception;

/**
 * Warns that a table the updated table depends on was modified while it was updated.
 */
public class AncestorTableModifyWarning extends RealTimeWarning {

    public static final int ERROR_CODE = 61300502;

    public AncestorTableModifyWarning(String msg) {
        super(ERROR_CODE, msg);
    }
}
