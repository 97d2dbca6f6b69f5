/*
 * Base for binary operator strategies, adding a check that exactly two operands were passed.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;

import java.util.List;

public abstract class OperationsTypeStrategy extends FunctionNameTypeStrategy {
    public OperationsTypeStrategy(String... functionNames) {
        super(functionNames);
    }

    protected void checkParasLength(String functionName, List<CheckType> paras) {
        // For three operands to *, the message reads "* paras size is 3 ! ".
        if (paras.size() != 2) {
            throw new FunctionParameterIllegalException(functionName + " paras size is " + paras.size() + " ! ");
        }
    }
}
