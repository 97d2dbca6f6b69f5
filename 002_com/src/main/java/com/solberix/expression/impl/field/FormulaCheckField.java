/*
 * Formula-backed CheckField that holds the formula text plus the fields it references, keyed by
 * name. The formula text doubles as its name, so a formula can be nested as another formula's
 * parameter.
 */
package com.solberix.expression.impl.field;

import com.solberix.expression.api.field.CheckField;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

public class FormulaCheckField implements CheckField {
    private String formula;
    private Map<String, CheckField> parameters;

    /**
     * 构造函数
     *
     * @param formula    原生的公式
     * @param parameters 虚拟字段列表
     */
    FormulaCheckField(String formula, Map<String, CheckField> parameters) {
        this.formula = formula;
        this.parameters = parameters;
    }

    @Override
    public String getName() {
        return formula;
    }

    @Override
    public <E> E accept(CheckFieldVisitor<E> visitor) {
        return visitor.visit(this);
    }

    public Map<String, CheckField> getParameters() {
        return parameters;
    }

    public String getFormula() {
        return formula;
    }


    public static class Builder {
        private String formula;
        private Map<String, CheckField> parameters;

        /**
         * Starts with an empty HashMap so addPara works without calling setParameters first.
         */
        public Builder() {
            parameters = new HashMap<>();
        }

        public Builder setFormula(String formula) {
            this.formula = formula;
            return this;
        }

        public Builder addPara(CheckField checkField) {
            // Keyed by getName, so a later field with the same name replaces the earlier one.
            this.parameters.put(checkField.getName(), checkField);
            return this;
        }

        public Builder setParameters(Map<String, CheckField> parameters) {
            // Replaces the whole map, dropping fields added before; later addPara calls write into
            // the map passed here.
            this.parameters = parameters;
            return this;
        }

        public FormulaCheckField build() {
            return new FormulaCheckField(formula, parameters);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use both the formula text and the parameter map, so the same formula
        // with different parameter fields is unequal.
        return o instanceof FormulaCheckField
                && AssistUtils.equals(formula, ((FormulaCheckField) o).formula)
                && AssistUtils.equals(parameters, ((FormulaCheckField) o).parameters);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(formula, parameters);
    }
}
