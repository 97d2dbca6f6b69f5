/*
 * Wraps Spark failures in SpiderWrapSparkException. The message comes from the first cause in the
 * chain whose class is outside the org.apache.spark package, or from the deepest cause if all of
 * them are inside it. The original throwable is kept as the cause.
 */
package com.solberix.spider.sparksql.helper;

import com.solberix.spider.sparksql.exception.SpiderWrapSparkException;

public class SparkExceptionHelper {
    private static final String IGNORE_EXCEPTION_PREFIX = "org.apache.spark";

    public static void throwWrappedSparkException(Throwable throwable) {
        throw wrappedSparkException(throwable);
    }

    public static SpiderWrapSparkException wrappedSparkException(Throwable throwable) {
        Throwable throwableDummy = throwable;
        // For example, a SparkException caused by an IllegalStateException takes the
        // IllegalStateException's message.
        while (isNotNeedException(throwableDummy) && throwableDummy.getCause() != null) {
            throwableDummy = (throwableDummy).getCause();
        }
        return new SpiderWrapSparkException(throwableDummy.getMessage(), throwable);
    }

    private static boolean isNotNeedException(Throwable throwable) {
        return throwable.getClass().getName().startsWith(IGNORE_EXCEPTION_PREFIX);
    }
}
