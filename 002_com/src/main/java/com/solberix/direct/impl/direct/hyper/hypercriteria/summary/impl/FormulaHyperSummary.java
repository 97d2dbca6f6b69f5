/*
 * Summary computed from a formula string over named input summaries. Only the formula and the
 * parameter map are stored here; a visitor reaches them through visit(FormulaHyperSummary). Unlike
 * the function summaries it carries no aggregation kind, and its result type defaults to Double
 * when the caller gives none.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.constant.Type;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.AbstractHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.impl.bicriteria.bitargets.property.EmptyTargetProperty;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

public class FormulaHyperSummary extends AbstractHyperSummary {
    private String formula;
    /**
     * Maps parameter names to input summaries; values can be any HyperSummary, including another
     * formula, so summaries can nest.
     */
    private Map<String, HyperSummary> paras;

    /**
     * A null map is replaced by an empty HashMap so getParas, equals and hashCode never see null;
     * every constructor applies the same rule.
     */
    public FormulaHyperSummary(String formula, Map<String, HyperSummary> paras) {
        super(EmptyTargetProperty.getInstance(), Type.Double);
        this.formula = formula;
        this.paras = paras == null ? new HashMap<String, HyperSummary>() : paras;
    }

    public FormulaHyperSummary(String formula, Map<String, HyperSummary> paras, Type type) {
        super(EmptyTargetProperty.getInstance(), type);
        this.formula = formula;
        this.paras = paras == null ? new HashMap<String, HyperSummary>() : paras;
    }

    public FormulaHyperSummary(String formula, Map<String, HyperSummary> paras, TargetProperty property, Type type) {
        super(property, type);
        this.formula = formula;
        this.paras = paras == null ? new HashMap<String, HyperSummary>() : paras;
    }

    public String getFormula() {
        return formula;
    }

    public Map<String, HyperSummary> getParas() {
        return paras;
    }

    @Override
    public <T> T accept(HyperSummaryVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Requires matching base fields, formula text and parameter maps.
        return super.equals(o) && o instanceof FormulaHyperSummary
                && AssistUtils.equals(formula, ((FormulaHyperSummary) o).formula)
                && AssistUtils.equals(paras, ((FormulaHyperSummary) o).paras);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), formula, paras);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"super\":").append(super.toString());
        // The formula is quoted in the output; the parameters print through the map's own
        // toString.
        sb.append(",\"formula\":\"").append(formula).append('\"');
        sb.append(",\"paras\":").append(paras);
        sb.append('}');
        return sb.toString();
    }
}
