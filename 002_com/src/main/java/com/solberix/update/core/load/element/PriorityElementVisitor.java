/*
 * Visitor over the two priority element kinds, returning one typed result per kind.
 */
package com.solberix.update.core.load.element;

public interface PriorityElementVisitor<T> {
    T visit(TablePriorityElement element);

    T visit(RelationPriorityElement element);
}
