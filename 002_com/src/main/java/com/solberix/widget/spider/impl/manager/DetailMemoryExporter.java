/*
 * Serves a DataModel already held in memory as a DetailExporter, walking it row by row with a
 * cursor; connect and close do nothing.
 */
package com.solberix.widget.spider.impl.manager;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.common.api.datasource.export.DetailExporter;

public class DetailMemoryExporter implements DetailExporter {
    private DataModel dataModel;
    /**
     * Starts before the first row, so next() must be called before exportRow or export.
     */
    private int rowIndex = -1;
    private int rowSize;
    private int columnSize;
    private BICriteria biCriteria;

    public DetailMemoryExporter(DataModel dataModel) {
        this.dataModel = dataModel;
        columnSize = dataModel.getColumnSize();
        rowSize = dataModel.getRowSize();
    }

    @Override
    public void connect() {
    }

    @Override
    public boolean next() {
        rowIndex++;
        // The row and column counts are read once in the constructor. With rowSize 2, next()
        // returns true, true, then false.
        return rowIndex < rowSize;
    }

    @Override
    public Object[] exportRow() {
        Object[] row = new Object[columnSize];
        for (int i = 0; i < columnSize; i++) {
            row[i] = dataModel.getObject(rowIndex, i);
        }
        return row;
    }

    @Override
    public Object export(int columnIndex) {
        return dataModel.getObject(rowIndex, columnIndex);
    }

    @Override
    public int getColumnSize() {
        return columnSize;
    }

    @Override
    public void close() {

    }

    @Override
    public BICriteria getBICriteria() {
        return biCriteria;
    }

    /**
     * Stores the criteria returned by getBICriteria, which stay null until this is called.
     */
    public void setAdapter(BICriteria biCriteria) {
        this.biCriteria = biCriteria;
    }
}
