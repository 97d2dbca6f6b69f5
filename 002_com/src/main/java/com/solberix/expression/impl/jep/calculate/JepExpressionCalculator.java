/*
 * Wraps a Jep instance holding one formula, set at construction. Variables are added fluently, and
 * eval converts the result through the caller's ResultType.
 */
package com.solberix.expression.impl.jep.calculate;

import com.solberix.constant.Constants;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultType;
import com.solberix.utils.CompareUtils;
import com.fr.stable.Primitive;

public class JepExpressionCalculator implements ExpressionCalculator {
    private Jep jep;

    public JepExpressionCalculator(String formula) {
        jep = new Jep();
        jep.setFormula(formula);

    }

    @Override
    public ExpressionCalculator addVariable(String varName, Object value) {
        jep.addVariable(varName, value);
        return this;
    }

    @Override
    public <R> R eval(ResultType<R> resultType) {
        try {
            Object obj = jep.evaluate();
            // A Primitive.NULL result becomes Constants.Null.OBJECT before conversion. That is the
            // same value used when evaluation throws, so callers see one null form in both cases.
            if (CompareUtils.isEqual(obj, Primitive.NULL)) {
                return resultType.translate(Constants.Null.OBJECT);
            }
            return resultType.translate(obj);
        } catch (Exception e) {
            return resultType.translate(Constants.Null.OBJECT);
        }

    }
}
