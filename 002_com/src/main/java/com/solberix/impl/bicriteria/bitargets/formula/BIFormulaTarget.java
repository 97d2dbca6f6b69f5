/*
 * Holds a formula string, the targets its named parameters stand for and a property, plus an
 * optional name that can be set after construction. Without a set name the formula itself serves
 * as the name, and visitors are sent to their BIFormulaTarget overload.
 */
package com.solberix.impl.bicriteria.bitargets.formula;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.fr.stable.AssistUtils;

import java.util.Map;

/**
 * A target computed by a formula over other targets (its named parameters).
 */
public class BIFormulaTarget implements BITarget {

    private final String formula;
    /**
     * The parameter map is stored as given, so changes made by the caller or through getParas show
     * up in this target and in its equality.
     */
    private final Map<String, BITarget> paras;
    private final TargetProperty property;
    private String name;

    public BIFormulaTarget(String formula, Map<String, BITarget> paras, TargetProperty property) {
        this.formula = formula;
        this.paras = paras;
        this.property = property;
    }

    public String getFormula() {
        return formula;
    }

    public Map<String, BITarget> getParas() {
        return paras;
    }

    @Override
    public String getName() {
        // Example: formula "a+b" with no set name gives the name "a+b", and after
        // setName("profit") it gives "profit".
        return name != null ? name : formula;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public TargetProperty getProperty() {
        return property;
    }

    @Override
    public <T> T accept(BITargetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the raw name field, not getName, so a target whose name was set to its formula
        // differs from one with no name set.
        return o instanceof BIFormulaTarget
                && AssistUtils.equals(formula, ((BIFormulaTarget) o).formula)
                && AssistUtils.equals(paras, ((BIFormulaTarget) o).paras)
                && AssistUtils.equals(property, ((BIFormulaTarget) o).property)
                && AssistUtils.equals(name, ((BIFormulaTarget) o).name);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(formula, paras, property, name);
    }

    @Override
    public String toString() {
        return "BIFormulaTarget{formula=" + formula + ", paras=" + paras + ", name=" + getName() + "}";
    }
}
