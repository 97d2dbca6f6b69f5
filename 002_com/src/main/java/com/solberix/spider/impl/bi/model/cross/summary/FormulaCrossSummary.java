/*
 * Computes a cell by evaluating a formula string: each entry of paras names a variable and
 * supplies another CrossSummary, whose value at the same cell is bound to that name before the
 * expression is evaluated as a double. getSummary reads paras without a null check, so setParas
 * has to be called first.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.utils.CastUtils;

import java.util.Map;

public class FormulaCrossSummary implements CrossSummary {
    private CrossInfo crossInfo;
    private String formula;
    private Map<String, CrossSummary> paras;
    private ExpressionCalculator calculator;


    public FormulaCrossSummary(CrossInfo crossInfo, String formula) {
        this.crossInfo = crossInfo;
        this.formula = formula;
    }

    public void setParas(Map<String, CrossSummary> paras) {
        this.paras = paras;
    }

    @Override
    public double getSummary(int xColumn, int xPos, int yColumn, int yPos) {
        ExpressionCalculator calculator = getExpression();
        for (String key : paras.keySet()) {
            double variable = paras.get(key).getSummary(xColumn, xPos, yColumn, yPos);
            calculator.addVariable(key, variable);
        }
        return CastUtils.toDouble(calculator.eval(ResultTypes.numberD()));
    }

    @Override
    public void flush() {

    }

    /**
     * Parses the formula once, on first use; later cells reuse the same calculator and only rebind
     * the variables.
     */
    private ExpressionCalculator getExpression() {
        if (calculator == null) {
            calculator = Expressions.calculator(formula);
        }
        return calculator;
    }
}
