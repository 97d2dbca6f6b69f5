/*
 * Works as a cursor: next advances to a row, export and exportRow read the current row, and close
 * ends the reading.
 */
package com.solberix.common.api.datasource.export;

import com.solberix.api.bicriteria.BICriteria;

/**
 * Reads the rows of a detail table one after the other for an export.
 */
public interface DetailExporter {

    void connect();

    /**
     * Moves to the next row; false when there is none.
     */
    boolean next();

    Object export(int columnIndex);

    Object[] exportRow();

    int getColumnSize();

    void close();

    BICriteria getBICriteria();
}
