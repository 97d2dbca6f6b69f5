/*
 * Carries every error collected during one formula check, so a caller can catch a single exception
 * and read all of them.
 */
package com.solberix.direct.exception;

import com.solberix.expression.impl.exception.ExpressionParseException;

import java.util.List;

/**
 * Direct公式检查错误
 */
public class DirectFormulaParseCollectorException extends ExpressionParseException {

    private List<ExpressionErrorInfo> errorInfos;

    public DirectFormulaParseCollectorException(List<ExpressionErrorInfo> errorInfos) {
        // The list is kept as passed in, so later changes to it show through getErrorInfos.
        this.errorInfos = errorInfos;
    }

    public List<ExpressionErrorInfo> getErrorInfos() {
        return errorInfos;
    }
}
