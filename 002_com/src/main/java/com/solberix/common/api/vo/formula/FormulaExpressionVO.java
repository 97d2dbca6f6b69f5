/*
 * Serializable holder for a formula, its expression, and the fields it uses keyed by string.
 */
package com.solberix.common.api.vo.formula;

import com.solberix.common.api.vo.VO;
import java.util.LinkedHashMap;

/**
 * A formula with its expression and the fields it uses by key.
 */
public class FormulaExpressionVO implements VO {
    private String formula;
    private String expression;
    /**
     * A LinkedHashMap keeps fields in insertion order; it starts empty and the setter replaces it
     * without copying.
     */
    private LinkedHashMap<String, FormulaFieldVO> fieldsMap = new LinkedHashMap<>();

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public LinkedHashMap<String, FormulaFieldVO> getFieldsMap() {
        return fieldsMap;
    }

    public void setFieldsMap(LinkedHashMap<String, FormulaFieldVO> fieldsMap) {
        this.fieldsMap = fieldsMap;
    }
}
