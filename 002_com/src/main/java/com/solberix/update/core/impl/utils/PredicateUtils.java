/*
 * Wraps predicates so that any Exception thrown by test is logged as a warning and replaced by a
 * fixed result. wrapWithExceptionFalse fixes that result at false, so a failing test counts as no
 * match.
 */
package com.solberix.update.core.impl.utils;

import com.fr.log.FineLoggerFactory;

import java.util.function.Predicate;

public class PredicateUtils {
    public static <T> Predicate<T> wrapWithExceptionFalse(Predicate<T> predicate) {
        return wrapWithException(predicate, false);
    }

    public static <T> Predicate<T> wrapWithException(Predicate<T> predicate, boolean exceptionResult) {
        return t -> {
            try {
                return predicate.test(t);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e, "predicate warn");
                return exceptionResult;
            }
        };
    }
}
