/*
 * Checks a formula against a known set of placeholder names, which are the keys of nameMap. A
 * variable node whose name is a key goes to the used set. Each text constant is scanned for every
 * key, and each key found goes to the in-string set. One result object is created per visitor, so
 * an instance collects over every node it is shown.
 */
package com.solberix.common.impl.cell.formula;

import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.AbstractFormulaParserVisitor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Records, for the placeholder variables of a formula (the keys of the name map), which ones the
 * expression uses as variables and which ones occur inside text constants. Longer placeholders
 * are matched first, so "$10" inside a text is not also taken for "$1".
 */
public class VariableUsedCheckVisitor extends AbstractFormulaParserVisitor<Object, VariableUsedInfo> {
    private final Map<String, String> nameMap;
    private final List<String> placeholdersLongestFirst;

    public VariableUsedCheckVisitor(Map<String, String> nameMap) {
        this.nameMap = nameMap;
        // The keys are copied into a list so that sorting them leaves the map untouched.
        this.placeholdersLongestFirst = new ArrayList<>(nameMap.keySet());
        // Longest first: with keys $1 and $10, the text x$10 matches $10, is cut down to x, and so
        // $1 is not reported.
        this.placeholdersLongestFirst.sort(Comparator.comparingInt(String::length).reversed());
        this.result = new VariableUsedInfo();
    }

    @Override
    public Object visit(VariableNode variableNode) {
        String name = variableNode.getName();
        // Variables that are not keys are ignored, as are nameless ones.
        if (null != name && nameMap.containsKey(name)) {
            result.addUsedVariable(name);
        }
        return null;
    }

    @Override
    public Object visit(ConstantNode constantNode) {
        Object constant = constantNode.getConstant();
        // Non-text constants such as numbers are not scanned.
        if (constant instanceof String) {
            String text = (String) constant;
            for (String placeholder : placeholdersLongestFirst) {
                if (text.contains(placeholder)) {
                    result.addVarInStringConstant(placeholder);
                    // Only the local copy loses the match, so a shorter key that is a prefix of it
                    // cannot match the same characters again.
                    text = text.replace(placeholder, "");
                }
            }
        }
        return null;
    }

    @Override
    public Object visit(FunctionNode functionNode) {
        return null;
    }
}
