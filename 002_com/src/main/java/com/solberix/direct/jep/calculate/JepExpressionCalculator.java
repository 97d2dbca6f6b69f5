/*
 * Implements ExpressionCalculator on a plain Jep: the formula is set at construction, variables
 * are added fluently, and eval converts the result through the caller's ResultType.
 */
package com.solberix.direct.jep.calculate;

import com.solberix.constant.Constants;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultType;
import com.solberix.utils.CompareUtils;
import com.fr.stable.Primitive;

public class JepExpressionCalculator implements ExpressionCalculator {
    private Jep jep;

    public JepExpressionCalculator(String formulaText) {
        this.jep = new Jep();
        jep.setFormula(formulaText);
    }

    @Override
    public ExpressionCalculator addVariable(String name, Object value) {
        jep.addVariable(name, value);
        return this;
    }

    @Override
    public <R> R eval(ResultType<R> resultType) {
        try {
            Object result = jep.evaluate();
            // A JEP Primitive.NULL result and any evaluation exception both become
            // Constants.Null.OBJECT before translation, so the ResultType decides what null turns
            // into.
            if (CompareUtils.isEqual(result, Primitive.NULL)) {
                return resultType.translate(Constants.Null.OBJECT);
            }
            return resultType.translate(result);
        } catch (Exception e) {
            return resultType.translate(Constants.Null.OBJECT);
        }
    }

}
