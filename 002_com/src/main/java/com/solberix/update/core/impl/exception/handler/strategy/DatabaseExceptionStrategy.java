/*
 * Turns SQL-related failures into a DatabaseException whose message comes from a cause in the
 * chain, with a localized prefix added. The handler searches the chain twice: first for a java.sql
 * class, then for a SqlEngineException. If neither search finds one, it falls back to a plain
 * wrapper of the input.
 */
package com.solberix.update.core.impl.exception.handler.strategy;

import com.solberix.common.exception.conf.table.FineServerTableEngineException;
import com.solberix.exception.DatabaseException;
import com.solberix.exception.SqlEngineException;
import com.solberix.update.core.impl.exception.handler.api.ExceptionStrategy;
import com.fr.locale.InterProviderFactory;

import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

public class DatabaseExceptionStrategy implements ExceptionStrategy {
    private static final String SQL_PREFIX = "java.sql";

    @Override
    public Throwable handler(Throwable throwable) {
        // The first pass starts at the input itself and stops at the first class named java.sql.*.
        // For example, a RuntimeException caused by SQLException("timeout") gives
        // "(<prefix>timeout)".
        Throwable temp = getThrowable(throwable, t -> !t.getClass().getName().startsWith(SQL_PREFIX));
        if (temp == null) {
            temp = getThrowable(throwable, t -> !(t instanceof SqlEngineException));
        }
        // Reached when neither pass found a matching cause, so the input is wrapped without an
        // extracted message.
        return temp == null ? new DatabaseException(throwable) : temp;

    }

    @Nullable
    private Throwable getThrowable(Throwable throwable, Predicate<Throwable> predicate) {
        Throwable temp = throwable;
        // The loop follows getCause() while the predicate holds, so the predicate describes what
        // to skip. Ending on null means no throwable in the chain qualified.
        while (temp != null && predicate.test(temp)) {
            temp = temp.getCause();
        }
        if (temp != null) {
            // The outer throwable is passed in, not the cause that was found.
            return new DatabaseException(getSqlExceptionPrefix(temp.getMessage()), throwable);
        }
        return null;
    }

    @Override
    public Predicate<Throwable> isMatch() {
        // java.sql types match by class-name prefix, while the two engine exception types match by
        // instanceof.
        return throwable -> throwable.getClass().getName().startsWith(SQL_PREFIX) || throwable instanceof SqlEngineException || throwable instanceof FineServerTableEngineException;
    }

    private String getSqlExceptionPrefix(String msg) {
        return String.format("(%s%s)", InterProviderFactory.getProvider().getLocText("BI-Spider-SqlEngine_Exception_Prefix"), msg);
    }
}
