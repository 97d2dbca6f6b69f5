/*
 * Types EXACT as Bool when it gets exactly two arguments and allString accepts the whole list;
 * otherwise it throws PARAM_TWO_TEXT formatted with the function name.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class EXACTTypeStrategy extends FunctionNameTypeStrategy {
    public EXACTTypeStrategy() {
        super("EXACT");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // allString is applied to the full list, which the size test has fixed at two, so both
        // operands are checked. A single text argument, or three texts, falls through to the
        // throw.
        if (paras.size() == 2 && allString(paras)) {
            return CheckTypeFactory.create(Type.Bool);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TWO_TEXT, functionName));
    }
}
