/*
 * Row-level formula: a formula string, a map from each parameter name to the row-level projection
 * it stands for, a result Type and an optional alias. It has only the general accept dispatch. The
 * field and name visitors treat it as opaque, answering null or empty without looking into paras,
 * and ReplaceProjectionVisitor returns it unchanged. Equality and hashing cover all four fields,
 * and the paras map is stored as passed.
 */
package com.solberix.impl.criterion.projection.disaggregate;

import com.solberix.api.criterion.projection.ParaExpression;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.Map;

/**
 * A row-level formula; its parameters are named row-level projections the formula refers to.
 */
public class DisaggregateFormulaProjection implements DisaggregateProjection, ParaExpression<DisaggregateProjection> {

    private final String formula;
    private final Map<String, DisaggregateProjection> paras;
    private final Type type;
    private final String alias;

    public DisaggregateFormulaProjection(String formula, Map<String, DisaggregateProjection> paras, Type type, String alias) {
        this.formula = formula;
        // A null map becomes the immutable Collections.emptyMap(), so getParas never returns null,
        // but callers cannot add to the result in that case.
        this.paras = paras == null ? Collections.<String, DisaggregateProjection>emptyMap() : paras;
        this.type = type;
        this.alias = alias;
    }

    public String getFormula() {
        return formula;
    }

    @Override
    public Map<String, DisaggregateProjection> getParas() {
        return paras;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getName() {
        // With no alias, the formula text itself serves as the name.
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
    public boolean equals(Object o) {
        return o instanceof DisaggregateFormulaProjection
                && AssistUtils.equals(formula, ((DisaggregateFormulaProjection) o).formula)
                && AssistUtils.equals(paras, ((DisaggregateFormulaProjection) o).paras)
                && AssistUtils.equals(type, ((DisaggregateFormulaProjection) o).type)
                && AssistUtils.equals(alias, ((DisaggregateFormulaProjection) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(formula, paras, type, alias);
    }

    @Override
    public String toString() {
        return "{\"formula\":\"" + formula + "\",\"paras\":" + paras + ",\"type\":" + type
                + ",\"alias\":\"" + alias + "\"}";
    }
}
