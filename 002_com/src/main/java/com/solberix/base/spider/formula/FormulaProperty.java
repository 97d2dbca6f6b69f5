/*
 * Carries three flag maps used while parsing formulas: two are keyed by name and one by
 * DisaggregateProjection. The setters return this so they can be chained, and equality and hash
 * code cover all three maps through AssistUtils.
 */
package com.solberix.base.spider.formula;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

public class FormulaProperty {
    /**
     * Each map starts empty. Setters store the caller's map reference as given and getters hand
     * out the live map, so a change made through either side alters this object's equality and
     * hash code.
     */
    private Map<String, Boolean> secondMap = new HashMap<>();
    private Map<String, Boolean> detailFilterMap = new HashMap<>();
    private Map<DisaggregateProjection, Boolean> aggFormula = new HashMap<>();

    public Map<String, Boolean> getDetailFilterMap() {
        return detailFilterMap;
    }

    public FormulaProperty setHasDetailFilterMap(Map<String, Boolean> detailFilterMap) {
        this.detailFilterMap = detailFilterMap;
        return this;
    }

    public Map<String, Boolean> getSecondMap() {
        return secondMap;
    }

    public FormulaProperty setSecondMap(Map<String, Boolean> secondMap) {
        this.secondMap = secondMap;
        return this;
    }

    public Map<DisaggregateProjection, Boolean> getAggFormula() {
        return aggFormula;
    }

    public FormulaProperty setAggFormula(Map<DisaggregateProjection, Boolean> aggFormula) {
        this.aggFormula = aggFormula;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormulaProperty &&
                AssistUtils.equals(this.secondMap, ((FormulaProperty) o).secondMap) &&
                AssistUtils.equals(this.detailFilterMap, ((FormulaProperty) o).detailFilterMap) &&
                AssistUtils.equals(this.aggFormula, ((FormulaProperty) o).aggFormula);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return AssistUtils.hashCode(this.secondMap, this.detailFilterMap, this.aggFormula);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
