/*
 * Wraps another stream data model and changes values only in columns that have a date transformer.
 * Moving between rows, the sizes and closing pass straight to the wrapped model. Every typed
 * getter and compareValue first calls isTransformed. It then either reads the raw object and
 * transforms it, or uses the wrapped model's own getter. Typed getters cast the transformed
 * object, so each transformer must return a type that fits the getter used on its column.
 */
package com.solberix.common.api.datasource.export.date;

import com.solberix.api.criterion.visitor.cast.DateFilterTransformer;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * A stream whose columns are turned by date transformers: column i goes through transformer i when
 * there is one.
 */
public class DateFilterStreamDataModel implements StreamDataModel {

    private final DateFilterTransformer[] transformers;
    private final StreamDataModel delegate;

    public DateFilterStreamDataModel(DateFilterTransformer[] transformers, StreamDataModel delegate) {
        // A null array counts as no transformers, so every column passes through unchanged.
        this.transformers = transformers == null ? new DateFilterTransformer[0] : transformers;
        this.delegate = delegate;
    }

    private boolean isTransformed(int column) {
        // Negative columns, columns past the end of the array and null slots all pass through.
        // Example: with two transformers, column 5 is read from the wrapped model unchanged.
        return column >= 0 && column < transformers.length && transformers[column] != null;
    }

    @SuppressWarnings("unchecked")
    private Object transform(int row, int column) {
        // The raw value always comes from getObject of the wrapped model, whichever typed getter
        // was called.
        return transformers[column].transform(delegate.getObject(row, column));
    }

    @Override
    public boolean next() {
        return delegate.next();
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public int getRowSize() {
        return delegate.getRowSize();
    }

    @Override
    public int getColumnSize() {
        return delegate.getColumnSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        if (!isTransformed(column)) {
            return delegate.compareValue(column, row1, row2);
        }
        // Both rows are transformed before comparing, so the order follows the transformed values,
        // not the raw ones.
        return CompareUtils.compare(transform(row1, column), transform(row2, column));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return isTransformed(column) ? (Boolean) transform(row, column) : delegate.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        // The numeric getters accept any Number from the transformer and convert it. Example: a
        // Long result read by getInt keeps only its int value.
        return isTransformed(column) ? ((Number) transform(row, column)).intValue() : delegate.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        return isTransformed(column) ? ((Number) transform(row, column)).longValue() : delegate.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return isTransformed(column) ? ((Number) transform(row, column)).floatValue() : delegate.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return isTransformed(column) ? ((Number) transform(row, column)).doubleValue() : delegate.getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        // String.valueOf turns a null result into the text "null" instead of returning null.
        return isTransformed(column) ? String.valueOf(transform(row, column)) : delegate.getString(row, column);
    }

    @Override
    public Date getDate(int row, int column) {
        return isTransformed(column) ? (Date) transform(row, column) : delegate.getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return isTransformed(column) ? (Time) transform(row, column) : delegate.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return isTransformed(column) ? (Timestamp) transform(row, column) : delegate.getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        return isTransformed(column) ? transform(row, column) : delegate.getObject(row, column);
    }
}
