/*
 * Exception type for an unparsable expression; it has no fields, and each constructor passes
 * message, arguments or cause to FineEngineException.
 */
package com.solberix.common.exception.execute;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports an expression that can not be parsed.
 */
public class FineExpressionParseException extends FineEngineException {

    public FineExpressionParseException() {
        super();
    }

    public FineExpressionParseException(String message, Object... args) {
        super(message, args);
    }

    public FineExpressionParseException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineExpressionParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineExpressionParseException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns FORMULA_ERROR.COMMON_WRONG_SYNTAX, one general syntax code for every parse failure;
     * the details are carried only in the message.
     */
    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.FORMULA_ERROR.COMMON_WRONG_SYNTAX;
    }
}
