/*
 * Evaluates an expression over other summaries: each getDouble reads the current double of every
 * parameter, binds it to the calculator under its map key, and evaluates to a double. It holds no
 * row data, so merge and traversalAccept do nothing and the parameter values carry the data.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.utils.CastUtils;

import java.util.Map;

public class FormulaValue implements SummaryValue {
    private ExpressionCalculator calculator;
    private Map<String, SummaryValue> paras;

    public FormulaValue(ExpressionCalculator calculator) {
        this.calculator = calculator;
    }

    public FormulaValue setParas(Map<String, SummaryValue> paras) {
        this.paras = paras;
        return this;
    }

    @Override
    public double getDouble() {
        // Without setParas the calculator evaluates with whatever variables it already holds.
        if (paras != null) {
            for (String key : paras.keySet()) {
                double d = paras.get(key).getDouble();
                calculator.addVariable(key, d);
            }
        }
        return CastUtils.toDouble((Double) calculator.eval(ResultTypes.numberD()));
    }

    @Override
    public void merge(SummaryValue summaryValue) {

    }

    @Override
    public void traversalAccept(ColReadService service, GroupValueIndex gvi) {

    }
}
