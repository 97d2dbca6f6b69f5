/*
 * Holds four maps of per-name or per-projection boolean flags that configure formula parsing, with
 * chainable setters. Equality and hash code cover all four maps. Because the setters keep the
 * caller's map reference, mutating a map after the object is used as a hash key changes its hash.
 */
package com.solberix.base.direct.formula;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

public class FormulaProperty {
    private Map<String, Boolean> secondMap = new HashMap<>();
    private Map<String, Boolean> detailFilterMap = new HashMap<>();
    private Map<DisaggregateProjection, Boolean> aggFormula = new HashMap<>();
    private Map<String, Boolean> constants = new HashMap<>();

    public Map<String, Boolean> getDetailFilterMap() {
        return detailFilterMap;
    }

    /**
     * Writes the same field as setDetailFilterMap below. This variant returns this for chaining,
     * while the other returns nothing.
     */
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

    public void setDetailFilterMap(Map<String, Boolean> detailFilterMap) {
        this.detailFilterMap = detailFilterMap;
    }

    public Map<String, Boolean> getConstants() {
        return constants;
    }

    public FormulaProperty setConstants(Map<String, Boolean> constants) {
        this.constants = constants;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass instance can equal a FormulaProperty when all four maps
        // match.
        return o instanceof FormulaProperty &&
                AssistUtils.equals(secondMap, ((FormulaProperty) o).secondMap) &&
                AssistUtils.equals(detailFilterMap, ((FormulaProperty) o).detailFilterMap) &&
                AssistUtils.equals(aggFormula, ((FormulaProperty) o).aggFormula) &&
                AssistUtils.equals(constants, ((FormulaProperty) o).constants);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(secondMap, detailFilterMap, aggFormula, constants);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
