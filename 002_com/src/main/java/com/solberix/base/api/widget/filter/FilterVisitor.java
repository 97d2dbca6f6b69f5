/*
 * Declares a visitor over and, or, source and formula filters.
 */
package com.solberix.base.api.widget.filter;

public interface FilterVisitor<T> {
    T visit(AndFilter andFilter);
    T visit(OrFilter orFilter);
    T visit(SourceFilter sourceFilter);
    T visit(FormulaFilter formulaFilter);
}
