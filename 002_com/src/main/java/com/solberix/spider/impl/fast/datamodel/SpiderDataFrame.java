/*
 * Exposes a DataModel as a data frame: every typed getter and the per-column comparison are
 * forwarded unchanged to the model, and the frame adds only the schema supplied by its creator.
 * Row and column counts and the memory estimate are taken from the model once, in the constructor,
 * so they describe the model as it was at that moment.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.api.model.DataModel;
import com.solberix.mem.model.SizeOfEstimator;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class SpiderDataFrame extends AbstractDataFrame {
    private DataModel dataModel;
    private Schema schema;

    public SpiderDataFrame(DataModel dataModel, Schema schema) {
        this.dataModel = dataModel;
        this.schema = schema;
        // The inherited counts are copied here rather than read on demand, and calMemUnit has to
        // come after dataModel is assigned because it sizes that model.
        columnSize = dataModel.getColumnSize();
        rowSize = dataModel.getRowSize();
        calMemUnit();
    }

    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        return schema;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Argument order differs from the getters: column first, then the two rows to compare.
        return dataModel.compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return dataModel.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        return dataModel.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        return dataModel.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return dataModel.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return dataModel.getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        return dataModel.getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        return dataModel.getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return dataModel.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return dataModel.getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        return dataModel.getObject(row, column);
    }

    @Override
    protected void calMemUnit() {
        // Assigns rather than adds, so the estimate is the measured size of the wrapped model
        // alone.
        this.memEstimate = SizeOfEstimator.sizeOf(dataModel).value();
    }
}
