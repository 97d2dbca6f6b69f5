/*
 * Bundles a formula string with an ordered map from keys to FormulaFieldBean entries, plus a
 * deprecated expression string that is still carried along. The static create factory and clone
 * both fill the bean through its setters, and clone passes the map through
 * BeanCloneUtils.cloneBeans. equals and hashCode cover all three fields.
 */
package com.solberix.burger.api.bean.configuration.formula;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;

public class FormulaExpressionBean implements Bean {

    /**
     * Though deprecated, this field is still set by create and clone and still compared in equals
     * and hashCode, so removing it changes equality.
     */
    @Deprecated
    private String expression;
    private String formula;
    /**
     * A LinkedHashMap keeps entries in insertion order, so iterating it yields the fields in the
     * order they were put.
     */
    private LinkedHashMap<String, FormulaFieldBean> fieldsMap;

    /**
     * Stores the given map by reference, so later changes the caller makes to it show through this
     * bean.
     */
    public static FormulaExpressionBean create(String expression, String formula, LinkedHashMap<String, FormulaFieldBean> fieldsMap) {
        FormulaExpressionBean bean = new FormulaExpressionBean();
        bean.setExpression(expression);
        bean.setFormula(formula);
        bean.setFieldsMap(fieldsMap);
        return bean;
    }

    @Override
    public FormulaExpressionBean clone() {
        FormulaExpressionBean bean = new FormulaExpressionBean();
        bean.setExpression(expression);
        bean.setFormula(formula);
        // The result of cloneBeans is passed straight to setFieldsMap, so the overload used here
        // must return a LinkedHashMap, and the field keeps its declared type.
        bean.setFieldsMap(BeanCloneUtils.cloneBeans(fieldsMap));
        return bean;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public LinkedHashMap<String, FormulaFieldBean> getFieldsMap() {
        return fieldsMap;
    }

    public void setFieldsMap(LinkedHashMap<String, FormulaFieldBean> fieldsMap) {
        this.fieldsMap = fieldsMap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormulaExpressionBean &&
                AssistUtils.equals(expression, ((FormulaExpressionBean) o).expression) &&
                AssistUtils.equals(formula, ((FormulaExpressionBean) o).formula) &&
                AssistUtils.equals(fieldsMap, ((FormulaExpressionBean) o).fieldsMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(expression, formula, fieldsMap);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
