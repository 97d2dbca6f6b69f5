/*
 * Thrown by the new-column type visitor for a rejected formula or a wrapped engine error, with the
 * expression in its message.
 */
package com.solberix.common.grammar.impl.exception;

/**
 * A formula in a checked step is invalid.
 */
public class GrammarCheckFormulaException extends GrammarCheckException {
    private static final long serialVersionUID = 1L;

    public GrammarCheckFormulaException(String message) {
        super(message);
    }

    public GrammarCheckFormulaException(String message, Throwable cause) {
        super(message, cause);
    }
}
