/*
 * Lets callers branch on the concrete kind of hand-over change.
 */
package com.solberix.common.api.vo.table.handover;

/**
 * Visits the kinds of change made to a table handed over.
 *
 * @param <T> result type
 */
public interface HandOverUpdateItemVisitor<T> {

    T visit(CreatorUpdateItem creatorUpdateItem);
}
