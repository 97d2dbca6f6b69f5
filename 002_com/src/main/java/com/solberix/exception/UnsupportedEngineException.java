/*
 * General engine exception for unsupported cases; it forwards message and cause to EngineException
 * and is unrelated to java.lang.UnsupportedOperationException, so catch blocks for that type miss
 * it.
 */
package com.solberix.exception;

/**
 * Raised where the engine meets a type, function or case it does not support.
 */
public class UnsupportedEngineException extends EngineException {

    public UnsupportedEngineException() {
        super();
    }

    public UnsupportedEngineException(String message) {
        super(message);
    }

    public UnsupportedEngineException(Throwable cause) {
        super(cause);
    }

    public UnsupportedEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
