/*
 * Runtime engine exception with no state of its own; its constructors pass a message or a cause to
 * the parent.
 */
package com.solberix.burger.etl.impl.exception;

import com.solberix.exception.RuntimeEngineException;

public class AnalysisUnmatchedFieldException extends RuntimeEngineException {
    public AnalysisUnmatchedFieldException() {
    }

    public AnalysisUnmatchedFieldException(String msg) {
        super(msg);
    }

    public AnalysisUnmatchedFieldException(Exception e) {
        super(e);
    }
}
