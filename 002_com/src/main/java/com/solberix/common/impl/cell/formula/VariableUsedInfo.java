/*
 * Holds the two sets filled by VariableUsedCheckVisitor: names used as variables and placeholders
 * found inside text. Both sets keep insertion order and ignore duplicates and nulls.
 */
package com.solberix.common.impl.cell.formula;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Which formula variables a parsed expression uses as variables, and which appear only inside
 * string constants.
 */
public class VariableUsedInfo {
    private final Set<String> usedVariableSet = new LinkedHashSet<>();
    private final Set<String> varsInStringConstant = new LinkedHashSet<>();

    /**
     * Returns the live set rather than a copy, so a caller's changes show in this object.
     */
    public Set<String> getUsedVariableSet() {
        return usedVariableSet;
    }

    /**
     * Also the live set: a name can be in both sets when it occurs as a variable and inside a
     * text.
     */
    public Set<String> getVarsInStringConstant() {
        return varsInStringConstant;
    }

    public void addUsedVariable(String variable) {
        if (null != variable) {
            usedVariableSet.add(variable);
        }
    }

    public void addVarInStringConstant(String variable) {
        if (null != variable) {
            varsInStringConstant.add(variable);
        }
    }

    @Override
    public String toString() {
        return "VariableUsedInfo{used=" + usedVariableSet + ", inString=" + varsInStringConstant + '}';
    }
}
