/*
 * Holds a formula's design-time state: the formula string, a deprecated expression string, a table
 * name, and an insertion-ordered map from key to DesignFormulaFieldBean. create fills all four in
 * one call, and clone builds a new bean the same way but sends the map through
 * BeanCloneUtils.cloneBeans. Equality and hashing both use expression, formula and fieldsMap, so
 * the two stay consistent.
 */
package com.solberix.dashboard.api.bean.widget.field.value;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;

public class DesignFormulaExpressionBean implements Bean {
    /**
     * Deprecated, but create, clone, equals and hashCode still carry and compare it, so removing
     * it changes equality.
     */
    @Deprecated
    private String expression;
    private String formula;
    private String tableName;
    private LinkedHashMap<String, DesignFormulaFieldBean> fieldsMap;

    /**
     * The map passed in is stored as given, so later changes the caller makes to it show up in
     * this bean.
     */
    public static DesignFormulaExpressionBean create(String expression, String formula,
                                                     LinkedHashMap<String, DesignFormulaFieldBean> fieldsMap,
                                                     String tableName) {
        DesignFormulaExpressionBean bean = new DesignFormulaExpressionBean();
        bean.setExpression(expression);
        bean.setFormula(formula);
        bean.setFieldsMap(fieldsMap);
        bean.setTableName(tableName);
        return bean;
    }

    /**
     * Strings are assigned directly since they are immutable; only the field map goes through
     * BeanCloneUtils.cloneBeans.
     */
    @Override
    public DesignFormulaExpressionBean clone() {
        DesignFormulaExpressionBean bean = new DesignFormulaExpressionBean();
        bean.setExpression(expression);
        bean.setFormula(formula);
        bean.setTableName(tableName);
        bean.setFieldsMap(BeanCloneUtils.cloneBeans(fieldsMap));
        return bean;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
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

    /**
     * Returns the stored map itself, so edits through it change this bean and its equality.
     */
    public LinkedHashMap<String, DesignFormulaFieldBean> getFieldsMap() {
        return fieldsMap;
    }

    public void setFieldsMap(LinkedHashMap<String, DesignFormulaFieldBean> fieldsMap) {
        this.fieldsMap = fieldsMap;
    }

    /**
     * tableName is not compared, so two beans that differ only in table name are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DesignFormulaExpressionBean
                && AssistUtils.equals(expression, ((DesignFormulaExpressionBean) o).expression)
                && AssistUtils.equals(formula, ((DesignFormulaExpressionBean) o).formula)
                && AssistUtils.equals(fieldsMap, ((DesignFormulaExpressionBean) o).fieldsMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{
                expression,
                formula,
                fieldsMap,
        });
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
