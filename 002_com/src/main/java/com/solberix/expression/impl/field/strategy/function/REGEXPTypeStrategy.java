/*
 * Types REGEXP calls as Bool: either two text arguments, or two texts followed by a number.
 */
package com.solberix.expression.impl.field.strategy.function;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

import java.util.List;

public class REGEXPTypeStrategy extends FunctionNameTypeStrategy {
    public REGEXPTypeStrategy() {
        super("REGEXP");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The three-argument branch checks the first two arguments with allString and the third
        // separately with isNumber, since an all-text check on the whole list would reject a
        // numeric third argument. Any other shape throws with the function name alone.
        if (paras.size() == 2 && allString(paras)) {
            return CheckTypeFactory.create(Type.Bool);
        } else if (paras.size() == 3 && allString(paras.get(0), paras.get(1)) && isNumber(paras.get(2))) {
            return CheckTypeFactory.create(Type.Bool);
        }
        throw new FunctionParameterIllegalException(functionName);
    }
}
