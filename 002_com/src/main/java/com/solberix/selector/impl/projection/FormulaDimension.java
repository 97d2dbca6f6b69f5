/*
 * Represents a formula string whose named parameters are bound to dimensions, with a
 * caller-declared result type, an optional alias and a flag telling whether the formula
 * aggregates. The type is stored as given, not derived from the parameters. Both visitor kinds
 * receive it through accept.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.api.projection.ParaExpression;
import com.fr.stable.AssistUtils;

import java.util.Map;

public class FormulaDimension implements Dimension, ParaExpression<Dimension> {
    private String formula;
    /**
     * Maps parameter names to the dimensions bound to them.
     */
    private Map<String, Dimension> paras;
    private Type type;
    private String alias;
    private boolean aggregate;

    public FormulaDimension(String formula, Map<String, Dimension> paras, boolean aggregate, Type type) {
        this.formula = formula;
        this.paras = paras;
        this.aggregate = aggregate;
        this.type = type;
    }

    public FormulaDimension(String formula, Map<String, Dimension> paras, boolean aggregate, Type type, String alias) {
        // Delegates the shared fields, then sets the alias that the four-argument form leaves
        // null.
        this(formula, paras, aggregate, type);
        this.alias = alias;
    }

    public String getFormula() {
        return this.formula;
    }

    public Map<String, Dimension> getParas() {
        return this.paras;
    }

    public Type getType() {
        return this.type;
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String toString() {
        // Gives e.g. FORMULA(a+b) for the formula a+b; the parameters and alias are not printed.
        return String.format("FORMULA(%s)", String.valueOf(this.formula));
    }

    public boolean isAggregate() {
        return this.aggregate;
    }

    public boolean equals(Object o) {
        // The aggregate flag takes no part in equality or hashing, so two instances that differ
        // only in that flag compare equal.
        return o instanceof FormulaDimension && AssistUtils.equals(this.formula, ((FormulaDimension)o).formula) && AssistUtils.equals(this.paras, ((FormulaDimension)o).paras) && AssistUtils.equals(this.type, ((FormulaDimension)o).type) && AssistUtils.equals(this.alias, ((FormulaDimension)o).alias);
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.formula, this.paras, this.type, this.alias});
    }
}
