/*
 * Holds a dimension, formula text and a map from parameter names to targets. accept passes it to
 * the visitor's overload for this type, and nothing here reads or checks the formula.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import java.util.Map;

/**
 * Keeps the groups of the dimension for which the formula over the targets holds.
 */
public class BIDimensionFormulaCondition implements BIDimensionCondition {

    private final BIDimension header;
    private final String formula;
    private final Map<String, BITarget> paras;

    public BIDimensionFormulaCondition(BIDimension header, String formula, Map<String, BITarget> paras) {
        this.header = header;
        this.formula = formula;
        // The map is stored without a copy and getParas returns it as is. Changing it after
        // construction changes this condition's equality and hash.
        this.paras = paras;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    public String getFormula() {
        return formula;
    }

    public Map<String, BITarget> getParas() {
        return paras;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // The formula is compared as text, so two formulas that differ only in spacing are
        // different conditions. The parameter map is compared along with it.
        return o instanceof BIDimensionFormulaCondition && AssistUtils.equals(header, ((BIDimensionFormulaCondition) o).header)
                && AssistUtils.equals(formula, ((BIDimensionFormulaCondition) o).formula)
                && AssistUtils.equals(paras, ((BIDimensionFormulaCondition) o).paras);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, formula, paras);
    }

    @Override
    public String toString() {
        return "BIDimensionFormulaCondition{header=" + header + ", formula=" + formula + ", paras=" + paras + "}";
    }
}
