/*
 * Column indexes are asked for as boxed Integers, and each implementation decides how they map to
 * values.
 */
package com.solberix.api.model.row;

/**
 * The values of one row, read by column index.
 */
public interface RowData {
    Object getData(Integer column);
}
