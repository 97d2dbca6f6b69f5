/*
 * Extends Row with in-place replacement of a column value by its index.
 */
package com.solberix.spider.db.table.row;

public interface UpdatableRow extends Row {

    void update(int index, Object object);
}
