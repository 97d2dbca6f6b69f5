/*
 * Checked error for a table that fails a grammar check. It reports the common wrong-syntax formula
 * code, the same as FineFormulateResolvingException, so the code alone does not distinguish the
 * two.
 */
package com.solberix.common.exception.conf.grammar;

import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.constant.BICommonConstants;

/**
 * Reports a failed grammar check of a table.
 */
public class FineGrammarCheckException extends FineEngineException {

    public FineGrammarCheckException() {
        super();
    }

    public FineGrammarCheckException(String message, Object... args) {
        super(message, args);
    }

    /**
     * Keeps the cause, and fills the "{}" marks with the arguments in order.
     */
    public FineGrammarCheckException(Throwable cause, String message, Object... args) {
        super(cause, message, args);
    }

    public FineGrammarCheckException(String message, Throwable cause) {
        super(message, cause);
    }

    public FineGrammarCheckException(Throwable cause) {
        super(cause);
    }

    @Override
    public String errorCode() {
        return BICommonConstants.ErrorCode.FORMULA_ERROR.COMMON_WRONG_SYNTAX;
    }
}
