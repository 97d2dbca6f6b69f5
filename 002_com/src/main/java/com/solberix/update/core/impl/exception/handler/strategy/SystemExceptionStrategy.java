/*
 * Wraps java.lang.* failures in a BaseSystemException. Its message is taken from the first cause
 * in the chain whose class is outside java.lang.
 */
package com.solberix.update.core.impl.exception.handler.strategy;

import com.solberix.exception.BaseSystemException;
import com.solberix.update.core.impl.exception.handler.api.ExceptionStrategy;

import java.util.function.Predicate;

public class SystemExceptionStrategy implements ExceptionStrategy {
    private static final String BASE_SYSTEM_EXCEPTION_PREFIX = "java.lang";

    @Override
    public Throwable handler(Throwable throwable) {
        // The same java.lang predicate that selects this strategy is used here to skip the
        // wrappers when choosing the message.
        return new BaseSystemException(getThrowableMsg(throwable, isMatch()), throwable);

    }

    private String getThrowableMsg(Throwable throwable, Predicate<Throwable> predicate) {
        Throwable temp = throwable;
        // For example, RuntimeException → IllegalStateException → MyException("bad row") yields
        // "bad row".
        while (temp != null && predicate.test(temp)) {
            temp = temp.getCause();
        }
        if (temp != null) {
            return temp.getMessage();
        }
        // Returned when every throwable in the chain is a java.lang class.
        return "";
    }

    @Override
    public Predicate<Throwable> isMatch() {
        return throwable -> throwable.getClass().getName().startsWith(BASE_SYSTEM_EXCEPTION_PREFIX);
    }
}
