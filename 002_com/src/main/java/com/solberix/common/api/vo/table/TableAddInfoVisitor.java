/*
 * Lets callers branch on the concrete kind of added-table source.
 */
package com.solberix.common.api.vo.table;

/**
 * Visits the kinds of table added.
 *
 * @param <T> result type
 */
public interface TableAddInfoVisitor<T> {

    T visit(DBTableAddInfo dbTableAddInfo);
}
