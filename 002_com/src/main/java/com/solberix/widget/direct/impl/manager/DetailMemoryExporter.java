/*
 * Wraps an already computed DataModel as a forward-only row cursor: next() advances a row index,
 * and exportRow() or export() read from the current row. Row and column counts are read once in
 * the constructor, and connect() and close() do nothing.
 */
package com.solberix.widget.direct.impl.manager;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.common.api.datasource.export.DetailExporter;

public class DetailMemoryExporter implements DetailExporter {

    private DataModel dataModel;
    /**
     * Starting at -1 makes the first next() land on row 0, so next() must run before any read;
     * with 2 rows it returns true, true, then false.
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
        return rowIndex < rowSize;
    }

    @Override
    public Object[] exportRow() {
        Object[] data = new Object[columnSize];
        for (int i = 0; i < columnSize; i++) {
            data[i] = dataModel.getObject(rowIndex, i);
        }
        return data;
    }

    @Override
    public Object export(int columnID) {
        return dataModel.getObject(rowIndex, columnID);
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

    public void setAdapter(BICriteria biCriteria) {
        this.biCriteria = biCriteria;
    }
}
