/*
 * Converts an OutOfMemoryError into a MemoryErrorException built from it.
 */
package com.solberix.update.core.impl.exception.handler.strategy;

import com.solberix.exception.MemoryErrorException;
import com.solberix.update.core.impl.exception.handler.api.ExceptionStrategy;
import com.solberix.utils.CompareUtils;

import java.util.function.Predicate;

public class OutOfMemoryErrorStrategy implements ExceptionStrategy {

    @Override
    public Throwable handler(Throwable throwable) {
        return new MemoryErrorException(throwable);
    }

    @Override
    public Predicate<Throwable> isMatch() {
        // Compares the runtime class itself with OutOfMemoryError.class through
        // CompareUtils.isEqual instead of using an instanceof test.
        return throwable -> CompareUtils.isEqual(OutOfMemoryError.class, throwable.getClass());
    }
}
