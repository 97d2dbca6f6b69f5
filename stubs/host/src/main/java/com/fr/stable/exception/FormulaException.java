// Stand-in for the host platform: a formula could not be evaluated.
package com.fr.stable.exception;

public class FormulaException extends RuntimeException {

    public FormulaException() {
        super();
    }

    public FormulaException(String message) {
        super(message);
    }

    public FormulaException(String message, Throwable cause) {
        super(message, cause);
    }

    public FormulaException(Throwable cause) {
        super(cause);
    }
}
