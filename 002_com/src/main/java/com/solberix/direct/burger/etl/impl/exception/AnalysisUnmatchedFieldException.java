/*
 * Runtime engine exception that adds no state; its three constructors pass nothing, a message, or
 * a cause on to the superclass.
 */
package com.solberix.direct.burger.etl.impl.exception;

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
