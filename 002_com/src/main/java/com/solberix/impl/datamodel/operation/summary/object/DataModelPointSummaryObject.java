/*
 * Refers to one cell by model, row and column, and reads the cell anew on every call, so values
 * reflect the model at the time they are read. isNull followed by getObject therefore reads the
 * cell twice. GroupOperationImpl creates one for each row and summary column over the sorted view.
 */
package com.solberix.impl.datamodel.operation.summary.object;

import com.solberix.api.datamodel.operation.summary.object.SummaryObject;
import com.solberix.api.model.DataModel;

/**
 * The value at one row and column of a data model.
 */
public class DataModelPointSummaryObject implements SummaryObject {

    private final DataModel dataModel;
    private final int row;
    private final int column;

    public DataModelPointSummaryObject(DataModel dataModel, int row, int column) {
        this.dataModel = dataModel;
        this.row = row;
        this.column = column;
    }

    @Override
    public boolean isNull() {
        return dataModel.getObject(row, column) == null;
    }

    @Override
    public Object getObject() {
        return dataModel.getObject(row, column);
    }

    /**
     * Typed reads use the model's own getters, so any conversion is the model's.
     */
    @Override
    public double getDouble() {
        return dataModel.getDouble(row, column);
    }

    @Override
    public long getLong() {
        return dataModel.getLong(row, column);
    }
}
