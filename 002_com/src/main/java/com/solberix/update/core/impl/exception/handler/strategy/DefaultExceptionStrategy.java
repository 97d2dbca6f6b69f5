/*
 * A catch-all strategy: its predicate matches every throwable, and handler returns the same
 * instance, so the exception passes through unchanged.
 */
package com.solberix.update.core.impl.exception.handler.strategy;

import com.solberix.update.core.impl.exception.handler.api.ExceptionStrategy;

import java.util.function.Predicate;

/**
 * Used when no other strategy takes the exception: the exception is shown as it is.
 */
public class DefaultExceptionStrategy implements ExceptionStrategy {

    @Override
    public Throwable handler(Throwable throwable) {
        return throwable;
    }

    @Override
    public Predicate<Throwable> isMatch() {
        return throwable -> true;
    }
}
