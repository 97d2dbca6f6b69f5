/*
 * Checked error for a formula that cannot be resolved. It reports the common wrong-syntax formula
 * code, the same code as FineGrammarCheckException. Callers that need to tell the two apart must
 * therefore check the exception type rather than the code.
 */
package com.solberix.common.exception.common;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a formula that can not be resolved.
 */
public class FineFormulateResolvingException extends FineEngineException {

    public FineFormulateResolvingException() {
        super();
    }

    public FineFormulateResolvingException(String message, Object... args) {
        super(message, args);
    }

    /**
     * Keeps the cause and fills "{}" in the message from the arguments, in order.
     */
    public FineFormulateResolvingException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineFormulateResolvingException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineFormulateResolvingException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.FORMULA_ERROR.COMMON_WRONG_SYNTAX;
    }
}
