/*
 * Base for suppliers that only provide getObject and getDataType. The row count comes from the
 * data model, and each typed getter reads the row's object and converts it, so every typed read of
 * a subclass agrees with its getObject.
 */
package com.solberix.impl.procedure.filter.supplier;

import com.solberix.api.model.DataModel;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Typed values are read through {@link #getObject(DataModel, int)}; rows are those of the data
 * model.
 */
public abstract class AbstractDataSupplier implements DataSupplier {

    @Override
    public int getRowSize(DataModel dataModel) {
        return dataModel.getRowSize();
    }

    @Override
    public boolean getBool(DataModel dataModel, int row) {
        // The numeric and boolean getters leave null handling to CastUtils, while the String and
        // date getters return null for a null value.
        return CastUtils.toBoolean(getObject(dataModel, row));
    }

    @Override
    public int getInt(DataModel dataModel, int row) {
        return CastUtils.toInt(getObject(dataModel, row));
    }

    @Override
    public long getLong(DataModel dataModel, int row) {
        return CastUtils.toLong(getObject(dataModel, row));
    }

    @Override
    public float getFloat(DataModel dataModel, int row) {
        return CastUtils.toFloat(getObject(dataModel, row));
    }

    @Override
    public double getDouble(DataModel dataModel, int row) {
        return CastUtils.toDouble(getObject(dataModel, row));
    }

    @Override
    public String getString(DataModel dataModel, int row) {
        Object value = getObject(dataModel, row);
        return value == null ? null : value.toString();
    }

    @Override
    public Date getDate(DataModel dataModel, int row) {
        Object value = getObject(dataModel, row);
        // The object must be a java.util.Date or a subclass, or the cast throws
        // ClassCastException; its millisecond value is copied into a new java.sql object, so the
        // returned object is never the stored one.
        return value == null ? null : new Date(((java.util.Date) value).getTime());
    }

    @Override
    public Time getTime(DataModel dataModel, int row) {
        Object value = getObject(dataModel, row);
        return value == null ? null : new Time(((java.util.Date) value).getTime());
    }

    @Override
    public Timestamp getTimestamp(DataModel dataModel, int row) {
        Object value = getObject(dataModel, row);
        return value == null ? null : new Timestamp(((java.util.Date) value).getTime());
    }
}
