/*
 * Presents one column of a DataModel as a BaseColumnar, so a query result can be placed into a
 * ColumnarDataModel without this class copying its values. Every row getter forwards to the model
 * at the fixed column index, and row count and comparison are delegated too, so the view follows
 * the model it wraps. The column type is given by the caller rather than read from the model, and
 * that type alone decides how getLong treats date values.
 */
package com.solberix.direct.impl.direct.hyper.procedure.multi;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class DataModelColumnar extends AbstractColumnar implements BaseColumnar {
    private DataModel dataModel;
    private Type type;
    /**
     * Column position in dataModel, passed unchanged as the second index to every getter.
     */
    private int col;

    public DataModelColumnar(DataModel dataModel, Type type, int col) {
        this.dataModel = dataModel;
        this.type = type;
        this.col = col;
    }

    @Override
    public ColumnMeta getMeta() {
        // A new meta is built on each call from the constructor type and the model's current row
        // count, so getLong and getDateLong rebuild it for every row they read.
        return ColumnMetaImpl.Seq(type, dataModel.getRowSize());
    }

    @Override
    public boolean getBool(int row) {
        return dataModel.getBoolean(row, col);
    }

    @Override
    public boolean getBoolean(int row) {
        return dataModel.getBoolean(row, col);
    }

    @Override
    public int getInt(int row) {
        return dataModel.getInt(row, col);
    }

    @Override
    public double getDouble(int row) {
        return dataModel.getDouble(row, col);
    }

    @Override
    public long getLong(int row) {
        // Date, Time and Timestamp columns are read as their typed objects and turned into longs
        // by getDateLong; every other type is read as a long directly.
        if (getMeta().getType().isDateType()) {
            return getDateLong(row);
        }
        return dataModel.getLong(row, col);
    }

    @Override
    public float getFloat(int row) {
        return dataModel.getFloat(row, col);
    }

    @Override
    public String getString(int row) {
        return dataModel.getString(row, col);
    }

    @Override
    public Date getDate(int row) {
        return dataModel.getDate(row, col);
    }

    @Override
    public Time getTime(int row) {
        return dataModel.getTime(row, col);
    }

    @Override
    public Timestamp getTimestamp(int row) {
        return dataModel.getTimestamp(row, col);
    }

    @Override
    public Object getObject(int row) {
        return dataModel.getObject(row, col);
    }

    public int size() {
        return dataModel.getRowSize();
    }

    @Override
    public int getSize() {
        return dataModel.getRowSize();
    }

    @Override
    public int compare(int row1, int row2) {
        // compareValue takes the column first and then the two rows, unlike the row-first getters
        // above.
        return dataModel.compareValue(col, row1, row2);
    }

    long getDateLong(int row) {
        Type type = getMeta().getType();
        // Example: for type Timestamp the row is fetched through getTimestamp and passed to
        // CastUtils.toLong; any type other than these three throws IllegalStateException naming
        // that type.
        switch (type) {
            case Date:
                return CastUtils.toLong(getDate(row));
            case Time:
                return CastUtils.toLong(getTime(row));
            case Timestamp:
                return CastUtils.toLong(getTimestamp(row));
            default:
                throw new IllegalStateException(String.valueOf(type));
        }
    }
}
