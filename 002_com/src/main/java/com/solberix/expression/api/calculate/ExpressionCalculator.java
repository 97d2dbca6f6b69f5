/*
 * Evaluates a formula: variables are bound with chainable addVariable calls, then eval converts
 * the result through a ResultType.
 */
package com.solberix.expression.api.calculate;

import com.solberix.expression.api.calculate.result.ResultType;

public interface ExpressionCalculator {
    ExpressionCalculator addVariable(String name, Object value);


    <R> R eval(ResultType<R> resultType);
}
