// Stand-in for the host platform: a formula evaluation error.
package com.fr.stable;

public class UtilEvalError extends Exception {

    public UtilEvalError() {
        super();
    }

    public UtilEvalError(String message) {
        super(message);
    }

    public UtilEvalError(String message, Throwable cause) {
        super(message, cause);
    }

    public UtilEvalError(Throwable cause) {
        super(cause);
    }
}
