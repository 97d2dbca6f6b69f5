/*
 * Visitor over the five priority load classes, so callers get a typed result per concrete load
 * without type checks.
 */
package com.solberix.update.core.load.priority;

public interface PriorityLoadVisit<T> {

    T visit(BaseTablePriorityLoad baseTable);

    T visit(FastTablePriorityLoad fastTablePriorityLoad);

    T visit(ComplexTablePriorityLoad relationTable);

    T visit(JoinCachePriorityLoad joinCachePriorityLoad);

    T visit(RenamePriorityLoad renameLoad);
}
