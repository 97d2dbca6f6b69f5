/*
 * Contract for one exception-handling rule: a predicate says which throwables it covers, and
 * handler produces what is shown.
 */
package com.solberix.update.core.impl.exception.handler.api;

import java.util.List;
import java.util.function.Predicate;

public interface ExceptionStrategy {

    /**
     * 处理异常，返回交给前台显示的异常
     */
    Throwable handler(Throwable t);

    /**
     * 是否匹配
     */
    Predicate<Throwable> isMatch();

    /**
     * True when any throwable in the list satisfies the predicate; an empty list yields false.
     */
    default boolean match(List<Throwable> throwableList) {
        return throwableList.stream().anyMatch(isMatch());
    }
}
