/*
 * Unwraps the cause chain down to one of three engine exception types and returns that inner
 * exception in place of its wrappers.
 */
package com.solberix.update.core.impl.exception.handler.strategy;

import com.solberix.exception.MemoryErrorException;
import com.solberix.exception.OutOfBoundsException;
import com.solberix.exception.UpdateFastComputeOutOfLimitException;
import com.solberix.update.core.impl.exception.handler.api.ExceptionStrategy;
import com.solberix.utils.CollectionUtils;

import java.util.Set;
import java.util.function.Predicate;

/**
 * 忽略掉外面自定义的异常, 将里层的异常原因上抛
 */
public class IgnoreExceptionStrategy implements ExceptionStrategy {
    /**
     * Set.contains checks the exact runtime class, so subclasses of these three types are not
     * recognized.
     */
    private static final Set<Class> IGNORE_CLASS = CollectionUtils.set(MemoryErrorException.class, UpdateFastComputeOutOfLimitException.class, OutOfBoundsException.class);

    @Override
    public Throwable handler(Throwable throwable) {
        // The walk starts with the input, so an input whose class is already in the set is
        // returned unchanged.
        while (!isMatch().test(throwable)) {
            throwable = throwable.getCause();
        }
        return throwable;
    }

    @Override
    public Predicate<Throwable> isMatch() {
        return throwable -> IGNORE_CLASS.contains(throwable.getClass());
    }
}
