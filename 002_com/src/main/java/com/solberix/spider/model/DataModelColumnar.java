/*
 * Adapts one column of a DataModel into a Columnar: each typed getter forwards to the wrapped
 * model with the fixed column index, and size and row comparison also come from the model. Column
 * metadata is rebuilt on each call from the stored type and the model's current row count. For
 * Date, Time and Timestamp columns, getLong does not ask the model for a long; it reads the typed
 * value through getDateLong and converts it with CastUtils.toLong.
 */
package com.solberix.spider.model;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class DataModelColumnar extends AbstractColumnar {
    private DataModel dataModel;
    private Type type;
    private int col;

    public DataModelColumnar(DataModel dataModel, Type type, int col) {
        this.dataModel = dataModel;
        this.type = type;
        this.col = col;
    }

    @Override
    public ColumnMeta getMeta() {
        // Built fresh on every call, so the reported size follows the model's row count at the
        // time of the call rather than at construction.
        return ColumnMetaImpl.Seq(this.type, dataModel.getRowSize());
    }

    @Override
    public boolean getBool(int row) {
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
        // Date-like columns go through getDateLong, so the long comes from the typed date value
        // instead of the model's own long conversion.
        if (this.getMeta().getType().isDateType()) {
            return getDateLong(row);
        } else {
            return dataModel.getLong(row, col);
        }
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

    @Override
    public int getSize() {
        return dataModel.getRowSize();
    }

    @Override
    public int compare(int row1, int row2) {
        // The model's compareValue takes the column first and then the two rows, unlike the
        // getters, which take the row first.
        return dataModel.compareValue(col, row1, row2);
    }

    /**
     * Chooses the getter that matches the column type and converts its result with
     * CastUtils.toLong. Any type other than Date, Time or Timestamp raises IllegalStateException
     * carrying the type's name.
     */
    long getDateLong(int row) {
        Type type=this.getMeta().getType();
        switch (type){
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
