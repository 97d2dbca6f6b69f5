/*
 * Holds an aggregate-level formula string with its named aggregate parameters, a result Type and
 * an optional alias, all in final fields. The paras map is stored as passed, so later changes by
 * the caller show through. Visitors of the general and of the aggregate hierarchy reach it through
 * its two accept overloads. Equality and hashing use all four fields, so two formulas that differ
 * only in alias are not equal.
 */
package com.solberix.impl.criterion.projection.aggregate;

import com.solberix.api.criterion.projection.AggregateProjectionVisitor;
import com.solberix.api.criterion.projection.ParaExpression;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.Map;

/**
 * A formula over aggregates; its parameters are named aggregate projections.
 */
public class AggregateFormulaProjection implements AggregateProjection, ParaExpression<AggregateProjection> {

    private final String formula;
    private final Map<String, AggregateProjection> paras;
    private final Type type;
    private final String alias;

    public AggregateFormulaProjection(String formula, Map<String, AggregateProjection> paras, Type type, String alias) {
        this.formula = formula;
        // A null map becomes an empty one, so getParas, equals and hashCode never see null.
        // Building with null or with an empty map therefore gives equal objects.
        this.paras = paras == null ? Collections.<String, AggregateProjection>emptyMap() : paras;
        this.type = type;
        this.alias = alias;
    }

    public String getFormula() {
        return formula;
    }

    @Override
    public Map<String, AggregateProjection> getParas() {
        return paras;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getName() {
        // For example, formula "a/b" with no alias is named "a/b".
        return alias != null ? alias : formula;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public <T> T accept(ProjectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(AggregateProjectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AggregateFormulaProjection
                && AssistUtils.equals(formula, ((AggregateFormulaProjection) o).formula)
                && AssistUtils.equals(paras, ((AggregateFormulaProjection) o).paras)
                && AssistUtils.equals(type, ((AggregateFormulaProjection) o).type)
                && AssistUtils.equals(alias, ((AggregateFormulaProjection) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(formula, paras, type, alias);
    }

    @Override
    public String toString() {
        // The JSON-like text is built by hand. Formula and alias are inserted without escaping,
        // and a null alias prints as the quoted text "null".
        return "{\"aggFormula\":\"" + formula + "\",\"paras\":" + paras + ",\"type\":" + type
                + ",\"alias\":\"" + alias + "\"}";
    }
}
