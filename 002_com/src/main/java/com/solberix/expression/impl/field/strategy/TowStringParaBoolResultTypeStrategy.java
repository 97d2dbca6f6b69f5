/*
 * Type-checks STARTWITH and ENDWITH: two string arguments give Bool.
 */
package com.solberix.expression.impl.field.strategy;

import com.solberix.constant.Type;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;

import java.util.List;

public class TowStringParaBoolResultTypeStrategy extends FunctionNameTypeStrategy {
    public TowStringParaBoolResultTypeStrategy() {
        super("STARTWITH", "ENDWITH");
    }

    @Override
    public CheckType process(String functionName, List<CheckType> paras) throws FunctionParameterIllegalException {
        // The count is checked before the types. A numeric argument fails isString unless
        // supportAllType is set, and the PARAM_TWO_TEXT message is then formatted with the
        // function name.
        if (paras.size() == 2 && allString(paras)) {
            return CheckTypeFactory.create(Type.Bool);
        }
        throw new FunctionParameterIllegalException(String.format(ExpressionExceptionConstants.ErrorMessage.PARAM_TWO_TEXT, functionName));
    }

}
