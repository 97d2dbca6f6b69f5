/*
 * Recognizes database connection failures by their type and replaces each one with a
 * DatabaseConnectException built from the original.
 */
package com.solberix.update.core.impl.exception.handler.strategy;

import com.solberix.exception.DBConnectionEngineException;
import com.solberix.update.core.impl.exception.DatabaseConnectException;
import com.solberix.update.core.impl.exception.handler.api.ExceptionStrategy;

import java.util.function.Predicate;

public class DatabaseConnectExceptionStrategy implements ExceptionStrategy {
    @Override
    public Throwable handler(Throwable throwable) {
        // Wraps whatever it receives and does not re-check the predicate below.
        return new DatabaseConnectException(throwable);
    }

    @Override
    public Predicate<Throwable> isMatch() {
        // Because it uses instanceof, subclasses of DBConnectionEngineException also match.
        return throwable -> throwable instanceof DBConnectionEngineException;
    }
}
