/*
 * Read side of a table's update settings; GenerationInfo is the mutable implementation, filled
 * through setters.
 */
package com.solberix.update.impl.schedule.meta;

/**
 * How a table is updated: the update type (1 full, 2 incremental) and, for an incremental update,
 * the rows to add, delete and change.
 */
public interface DirectUpdateInfo {

    int getUpdateType();

    RowIteratorGenerator getAdd();

    RowIteratorGenerator getDelete();

    RowIteratorGenerator getModify();
}
