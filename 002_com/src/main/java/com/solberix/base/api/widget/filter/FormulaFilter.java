/*
 * Represents a filter defined by a formula string, a name map and a table id instead of a filter
 * source. It dispatches directly to FilterVisitor.visit(FormulaFilter), and it compares, hashes
 * and clones on those three values.
 */
package com.solberix.base.api.widget.filter;

import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

public class FormulaFilter implements Filter {
    private String formula;
    private Map<String, String> nameMap;
    private String tableId;

    public FormulaFilter(String formula, Map<String, String> nameMap, String tableId) {
        this.formula = formula;
        // The map reference is stored as given, so later changes by the caller show through
        // getNameMap.
        this.nameMap = nameMap;
        this.tableId = tableId;
    }

    public String getTableId() {
        return tableId;
    }

    public Map<String, String> getNameMap() {
        return nameMap;
    }

    public String getFormula() {
        return formula;
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormulaFilter
                && AssistUtils.equals(formula, ((FormulaFilter) o).formula)
                && AssistUtils.equals(tableId, ((FormulaFilter) o).tableId)
                && AssistUtils.equals(nameMap, ((FormulaFilter) o).nameMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(formula, nameMap, tableId);
    }

    @Override
    public FormulaFilter clone() {
        // The name map is copied into a new HashMap so the clone's map is independent, which
        // requires a non-null nameMap; formula and tableId are immutable strings and are shared.
        return new FormulaFilter(formula, new HashMap<String, String>(nameMap), tableId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
