/*
 * Recognizes the TableDataException class and wraps it in a ServerTableSourceException.
 */
package com.solberix.update.core.impl.exception.handler.strategy;

import com.solberix.update.core.impl.exception.ServerTableSourceException;
import com.solberix.update.core.impl.exception.handler.api.ExceptionStrategy;
import com.solberix.utils.CompareUtils;
import com.fr.general.data.TableDataException;

import java.util.function.Predicate;

public class ServerTableSourceExceptionStrategy implements ExceptionStrategy {
    @Override
    public Throwable handler(Throwable throwable) {
        return new ServerTableSourceException(throwable);
    }

    @Override
    public Predicate<Throwable> isMatch() {
        // The runtime class is compared with TableDataException.class directly rather than through
        // instanceof.
        return throwable -> CompareUtils.isEqual(throwable.getClass(), TableDataException.class);
    }
}
