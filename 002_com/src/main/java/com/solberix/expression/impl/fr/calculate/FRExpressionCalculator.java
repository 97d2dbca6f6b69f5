/*
 * Evaluates one formula with the FR engine: the constructor builds a processor, registers custom
 * functions and translates the formula once, after which callers bind variables with addVariable
 * and then call eval.
 */
package com.solberix.expression.impl.fr.calculate;

import com.solberix.constant.Constants;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultType;
import com.solberix.expression.api.custom.CustomFunctionManager;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.fr.function.CustomBaseFunction;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.nx.core.bean.impl.BaseFuncObj;
import com.fr.nx.core.processor.ProcessorX;
import com.fr.nx.engine.builder.ProcessorFactory;
import com.fr.stable.Primitive;

public class FRExpressionCalculator implements ExpressionCalculator {


    /**
     * 转译后的表达式
     */
    private BaseFuncObj translate;
    private ProcessorX<BaseFuncObj> process;

    public FRExpressionCalculator(String formula) {
        this.process = ProcessorFactory.newBuilder(ProcessorFactory.DEFAULT_KEY).build();
        init(formula);
    }

    private void init(String formula) {
        // Each custom function from CustomFunctionManager is wrapped in CustomBaseFunction and
        // added before translate runs, so all of them are registered on the processor when the
        // formula is translated.
        CustomFunctionManager.getInstance().createFunction().forEach((key, function) -> process.addFunc(key, new CustomBaseFunction(function)));
        try {
            // Any Throwable from translation, including an Error, is rethrown as
            // ExpressionParseException naming the formula.
            translate = process.translate(formula);
        } catch (Throwable throwable) {
            throw new ExpressionParseException(throwable, "formula: " + formula + ", parse error!");
        }
    }

    @Override
    public ExpressionCalculator addVariable(String key, Object value) {
        // Keys must carry a "$" prefix, which is stripped before binding, so "$price" is stored as
        // "price"; values that NullUtils treats as null are bound as Primitive.NULL.
        if (!key.startsWith("$")) {
            throw new FunctionParameterIllegalException("Parameter is not start with \"$\" !");
        }
        if (NullUtils.isValueNull(value)){
            process.addVariable(key.substring(1), Primitive.NULL);
        } else {
            process.addVariable(key.substring(1), value);
        }
        return this;
    }

    @Override
    public <R> R eval(ResultType<R> type) {
        try {
            Object calculate = process.calculate(translate);
            // An engine null result and any exception during calculation or translation both come
            // back as Constants.Null.OBJECT passed through type.translate, so calculation errors
            // are not thrown to the caller.
            if (CompareUtils.isEqual(calculate, Primitive.NULL)){
                return type.translate(Constants.Null.OBJECT);
            }
            return type.translate(calculate);
        } catch (Exception e) {
            return type.translate(Constants.Null.OBJECT);
        }
    }

}
