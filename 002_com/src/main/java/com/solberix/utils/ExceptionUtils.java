/*
 * Turns the checked failures of a Callable into unchecked ones, so callers need no throws clause.
 */
package com.solberix.utils;

import com.solberix.exception.RuntimeEngineException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Runs a call and hands on its failure unchecked: the cause of an execution failure is unwrapped,
 * a runtime exception or error passes as it is, and any other exception is wrapped.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static <T> T unwrapRuntime(Callable<T> callable) {
        try {
            return callable.call();
        } catch (ExecutionException e) {
            // An ExecutionException without a cause is wrapped itself. Otherwise its cause is
            // handed on, rethrown as it is when unchecked.
            throw toRuntime(e.getCause() == null ? e : e.getCause());
        } catch (Exception e) {
            // Runtime exceptions also land here and are rethrown unchanged; an Error from the call
            // is not caught and propagates on its own.
            throw toRuntime(e);
        }
    }

    private static RuntimeException toRuntime(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            // An Error arrives here only as the cause of an ExecutionException; it is thrown at
            // once, so it is never returned.
            throw (Error) t;
        }
        return new RuntimeEngineException(t);
    }
}
