/*
 * The single enum instance keeps handlers in a copy-on-write list, so registering from one thread
 * while another handles a throwable never breaks iteration; the loop sees the list as it was when
 * it began.
 */
package com.solberix.exception.handler;

import com.solberix.exception.RuntimeEngineException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered exception handlers. The first handler that matches a throwable turns it into
 * the exception to throw; with none, a runtime exception is kept as it is and any other throwable is
 * wrapped.
 */
public enum EngineExceptionHandlerManager {
    INSTANCE;

    private final List<EngineExceptionHandler> handlers = new CopyOnWriteArrayList<>();

    public void register(EngineExceptionHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public RuntimeException handle(Throwable throwable) {
        // Handlers are tried in registration order, so an earlier broad match hides later ones;
        // nulls are refused at register.
        for (EngineExceptionHandler handler : handlers) {
            if (handler.match(throwable)) {
                return handler.handle(throwable);
            }
        }
        if (throwable instanceof RuntimeException) {
            return (RuntimeException) throwable;
        }
        return new RuntimeEngineException(throwable);
    }
}
