/*
 * Only forwards message and cause to EngineException; being its own type lets a catch block single
 * out criteria failures, and its error code starts at 0.
 */
package com.solberix.exception;

/**
 * Raised when a criteria can not be made into a query.
 */
public class CriteriaException extends EngineException {

    public CriteriaException() {
        super();
    }

    public CriteriaException(String message) {
        super(message);
    }

    public CriteriaException(Throwable cause) {
        super(cause);
    }

    public CriteriaException(String message, Throwable cause) {
        super(message, cause);
    }
}
