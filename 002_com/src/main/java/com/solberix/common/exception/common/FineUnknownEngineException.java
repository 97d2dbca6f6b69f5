/*
 * Unchecked engine error for a group, package, table or field whose engine cannot be found. It
 * extends EngineException rather than FineEngineException, so it carries its own copy of the "{}"
 * filling. It also carries its own errorCode, which returns the generic engine service code.
 */
package com.solberix.common.exception.common;

import com.solberix.exception.EngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an engine that can not be found for a group, package, table or field. Unchecked: the
 * cell look-ups that raise it are called everywhere, and callers only sometimes declare it.
 * Messages may use "{}" placeholders, filled from the arguments in order.
 */
public class FineUnknownEngineException extends EngineException {

    public FineUnknownEngineException() {
        super();
    }

    public FineUnknownEngineException(String message, Object... args) {
        super(format(message, args));
    }

    public FineUnknownEngineException(Throwable cause, String message, Object... args) {
        super(format(message, args), cause);
    }

    /**
     * A String plus a Throwable resolves here rather than to the varargs form, so the message is
     * not formatted.
     */
    public FineUnknownEngineException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineUnknownEngineException(Throwable cause) {
        super(cause);
    }

    public String errorCode() {
        return BICommonConstants.ErrorCode.ENGINE_SERVICE_EXCEPTION;
    }

    private static String format(String message, Object... args) {
        if (null == message || null == args || args.length == 0) {
            return message;
        }
        StringBuilder result = new StringBuilder();
        int from = 0;
        // Each argument takes the next mark, and when the marks run out the loop breaks and the
        // remaining arguments are dropped. For example, "{} of {}" with the single argument "t"
        // gives "t of {}".
        for (Object arg : args) {
            int at = message.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            result.append(message, from, at).append(arg);
            from = at + 2;
        }
        return result.append(message.substring(from)).toString();
    }
}
