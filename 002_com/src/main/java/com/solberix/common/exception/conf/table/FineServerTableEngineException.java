/*
 * Unchecked exception whose varargs constructors build the message through format, swapping each
 * "{}" for the next argument; the (String, Throwable) and cause-only constructors pass their input
 * to EngineException unformatted.
 */
package com.solberix.common.exception.conf.table;

import com.solberix.exception.EngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an error of a server data set. Unchecked, like the other engine-side data source
 * errors (see SqlEngineException): it is raised while data is read and handled by the update's
 * exception strategies. Messages may use "{}" placeholders, filled from the arguments in order.
 */
public class FineServerTableEngineException extends EngineException {

    public FineServerTableEngineException() {
        super();
    }

    public FineServerTableEngineException(String message, Object... args) {
        super(format(message, args));
    }

    public FineServerTableEngineException(Throwable cause, String message, Object... args) {
        super(format(message, args), cause);
    }

    /**
     * Java chooses this overload over the varargs one for a String plus a Throwable, so any "{}"
     * in such a message stays literal.
     */
    public FineServerTableEngineException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineServerTableEngineException(Throwable cause) {
        super(cause);
    }

    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }

    /**
     * Extra arguments are dropped and extra placeholders kept: format("a {} b {}", 1) appends "a
     * 1", moves from to 4, then adds " b {}".
     */
    private static String format(String message, Object... args) {
        if (null == message || null == args || args.length == 0) {
            return message;
        }
        StringBuilder result = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            // The search runs over message, not result, so a "{}" inside an argument is never
            // filled.
            result.append(message, from, at).append(arg);
            from = at + 2;
        }
        return result.append(message.substring(from)).toString();
    }
}
