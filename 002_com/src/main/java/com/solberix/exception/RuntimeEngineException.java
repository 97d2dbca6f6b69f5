/*
 * Direct RealTimeException subclass, a sibling of EngineException rather than a child; the handler
 * manager wraps non-runtime throwables in it, and the licence exceptions extend it.
 */
package com.solberix.exception;

/**
 * Engine error raised at run time, outside the checked build steps.
 */
public class RuntimeEngineException extends RealTimeException {

    public RuntimeEngineException() {
        super();
    }

    public RuntimeEngineException(String message) {
        super(message);
    }

    public RuntimeEngineException(Throwable cause) {
        super(cause);
    }

    public RuntimeEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
