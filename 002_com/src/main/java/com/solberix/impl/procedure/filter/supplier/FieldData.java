/*
 * Reads one fixed column of the data model for each row. Unlike the base class, every typed getter
 * goes straight to the data model's own typed reader for that column instead of converting the raw
 * object, so any conversion is done by the data model.
 */
package com.solberix.impl.procedure.filter.supplier;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * The values of one column.
 */
public class FieldData extends AbstractDataSupplier {

    /**
     * Index of the column read for every row and by every getter.
     */
    private final int column;
    private final Type type;

    /**
     * The type is only reported by getDataType and does not change how values are read.
     */
    public FieldData(int column, Type type) {
        this.column = column;
        this.type = type;
    }

    @Override
    public Type getDataType() {
        return type;
    }

    @Override
    public Object getObject(DataModel dataModel, int row) {
        return dataModel.getObject(row, column);
    }

    @Override
    public boolean getBool(DataModel dataModel, int row) {
        return dataModel.getBoolean(row, column);
    }

    @Override
    public int getInt(DataModel dataModel, int row) {
        return dataModel.getInt(row, column);
    }

    @Override
    public long getLong(DataModel dataModel, int row) {
        return dataModel.getLong(row, column);
    }

    @Override
    public float getFloat(DataModel dataModel, int row) {
        return dataModel.getFloat(row, column);
    }

    @Override
    public double getDouble(DataModel dataModel, int row) {
        return dataModel.getDouble(row, column);
    }

    @Override
    public String getString(DataModel dataModel, int row) {
        return dataModel.getString(row, column);
    }

    @Override
    public Date getDate(DataModel dataModel, int row) {
        return dataModel.getDate(row, column);
    }

    @Override
    public Time getTime(DataModel dataModel, int row) {
        return dataModel.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(DataModel dataModel, int row) {
        return dataModel.getTimestamp(row, column);
    }
}
