/*
 * Classifies networking failures by the package of their class and wraps each match in a
 * NetworkException.
 */
package com.solberix.update.core.impl.exception.handler.strategy;

import com.solberix.update.core.impl.exception.NetworkException;
import com.solberix.update.core.impl.exception.handler.api.ExceptionStrategy;
import com.solberix.utils.CollectionUtils;

import java.util.Set;
import java.util.function.Predicate;

public class NetExceptionStrategy implements ExceptionStrategy {
    /**
     * The prefixes are matched with startsWith on the full class name. For example,
     * java.net.SocketTimeoutException matches "java.net", and javax.net.ssl classes match
     * "javax.net".
     */
    private static Set<String> netExceptionSet = CollectionUtils.set("java.net", "javax.net");

    @Override
    public Throwable handler(Throwable throwable) {
        // The throwable is wrapped without any check against the prefixes.
        return new NetworkException(throwable);
    }


    @Override
    public Predicate<Throwable> isMatch() {
        return throwable -> netExceptionSet
                .stream().anyMatch(str -> throwable.getClass().getName().startsWith(str));
    }
}
