/*
 * Base for strategies that must take exactly two operands; it adds a parameter-count guard to the
 * named-function base.
 */
package com.solberix.direct.formula.check.verifier.type.strategy;

import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;

import java.util.List;

public abstract class DirectOperationsTypeStrategy extends DirectFunctionNameTypeStrategy {

    public DirectOperationsTypeStrategy(String... functionNames) {
        super(functionNames);
    }

    /**
     * Throws unless exactly two parameters are given. The message embeds the function name and the
     * actual count, for example "<name> paras size is 3 ! ".
     */
    protected void checkParasLength(String functionName, List<CheckType> paras) {
        if (paras.size() != 2) {
            throw new FunctionParameterIllegalException(functionName + " paras size is " + paras.size() + " ! ");
        }
    }

}
