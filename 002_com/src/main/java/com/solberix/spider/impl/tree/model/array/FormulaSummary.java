/*
 * Computes a summary at a tree position by evaluating a formula whose variables take the values
 * that the parameter summaries give for the same column and position. setParas must be called
 * before getSummary, because the loop reads paras directly. One calculator is built from the
 * formula on first use and reused on every later call.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.utils.CastUtils;

import java.util.Map;

/**
 * 按公式计算summary，公式中的变量由paras中对应的summary提供
 */
public class FormulaSummary implements Summary {
    private TreeArrayInfo treeArrayInfo;
    private String formula;
    private Map<String, Summary> paras;

    public FormulaSummary(TreeArrayInfo treeArrayInfo, String formula) {
        this.treeArrayInfo = treeArrayInfo;
        this.formula = formula;
    }

    public void setParas(Map<String, Summary> paras) {
        this.paras = paras;
    }

    @Override
    public double getSummary(int col, int pos) {
        // Each key of paras is bound as a variable name to that summary's value at the same col
        // and pos. The formula is then evaluated as a number and cast to double.
        ExpressionCalculator calculator = getExpression();
        for (String key : paras.keySet()) {
            double variable = paras.get(key).getSummary(col, pos);
            calculator.addVariable(key, variable);
        }
        return CastUtils.toDouble(calculator.eval(ResultTypes.numberD()));
    }

    @Override
    public void flush() {

    }


    private ExpressionCalculator calculator = null;

    private ExpressionCalculator getExpression() {
        if (calculator == null) {

            calculator = Expressions.calculator(formula);
        }
        return calculator;
    }
}
