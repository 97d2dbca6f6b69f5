package com.solberix.exception.handler;

/**
 * Recognises one kind of failure and turns it into the exception the engine reports.
 */
public interface EngineExceptionHandler {

    /**
     * @return whether this handler takes the throwable
     */
    boolean match(Throwable throwable);

    /**
     * Called only after {@link #match(Throwable)} returned true.
     */
    RuntimeException handle(Throwable throwable);
}
