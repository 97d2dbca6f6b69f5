/*
 * Inspects a throwable and its cause chain to tell whether an illegal-argument style failure lies
 * behind it. It counts IllegalArgumentException, FunctionCalculateException and
 * DateFormulaTerminationException, including their subclasses.
 */
package com.solberix.expression.impl.exception;

import com.solberix.exception.FunctionCalculateException;
import com.fr.stable.script.exception.DateFormulaTerminationException;

import java.util.Objects;

/**
 * @Description throwable handler
 */
public class ExpressionThrowableHandler {

    private Throwable throwable;

    private ExpressionThrowableHandler(Throwable throwable) {
        this.throwable = throwable;
    }

    public static ExpressionThrowableHandler newInstance(Throwable throwable) {
        return new ExpressionThrowableHandler(throwable);
    }

    public boolean courseByIllegalArgument() {
        return courseByIllegalArgument(throwable);
    }


    /**
     * Checks the throwable itself, then recurses into getCause until it returns null; e.g. a
     * RuntimeException wrapping an IllegalArgumentException gives true. The throwable given to
     * newInstance must be non-null.
     */
    private boolean courseByIllegalArgument(Throwable throwable) {
        Throwable cause = throwable.getCause();
        if (Objects.isNull(cause)) {
            return isIllegalArgumentException(throwable);
        } else {
            return isIllegalArgumentException(throwable) ||
                    courseByIllegalArgument(throwable.getCause());
        }
    }

    private boolean isIllegalArgumentException(Throwable exception) {
        return exception instanceof IllegalArgumentException
                || exception instanceof FunctionCalculateException
                || exception instanceof DateFormulaTerminationException;
    }
}
