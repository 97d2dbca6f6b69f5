/*
 * Rejects a selector tree whose groups contain a formula that has an include or exclude fixed
 * dimension among its parameters, by throwing UnsupportedSelectorException. Only formula groups
 * are inspected. A parameter that is a fixed dimension of any other type has its own groups
 * searched the same way, recursively.
 */
package com.solberix.selector.translator.helper;

import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.exception.UnsupportedSelectorException;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FixedType;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.translator.SelectorTree;

import java.util.List;
import java.util.Map;

public class FixSupportChecker {
    public void check(SelectorTree selectorTree) {
        checkFormulaWithIncludeInFormula(selectorTree.getGroups());
    }

    private void checkFormulaWithIncludeInFormula(List<Dimension> groups) {
        // Groups that are not formulas, and formula parameters that are not fixed dimensions, are
        // not looked at further.
        for (Dimension group : groups) {
            if (group instanceof FormulaDimension) {
                Map<String, Dimension> paras = ((FormulaDimension) group).getParas();
                for (Dimension value : paras.values()) {
                    if (value instanceof FixedDimension) {
                        FixedType fixedType = ((FixedDimension) value).getFixedType();
                        if (fixedType == FixedType.INCLUDE) {
                            // The first include or exclude found ends the whole check by throwing;
                            // no later groups are examined.
                            throw new UnsupportedSelectorException("unsupported case found: Logical Function with Include in dimension area.");
                        } else if (fixedType == FixedType.EXCLUDE) {
                            throw new UnsupportedSelectorException("unsupported case found: Logical Function with Exclude in dimension area.");
                        } else {
                            checkFormulaWithIncludeInFormula(((FixedDimension) value).getGroups());
                        }
                    }
                }
            }
        }
    }
}
