/*
 * Wraps another data frame and, for columns that the custom-group info marks, replaces each raw
 * value with the name of its custom group. For such columns only string reads, object reads and
 * comparisons are served, and every other typed read throws DSUnsupportedException. Unmarked
 * columns pass straight to the delegate. Instances are made through Builder, and the constructor
 * copies the delegate's row and column counts and takes a memory estimate once, so the delegate
 * must be set before build.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class CustomGroupDataFrame extends AbstractDataFrame {

    private DataFrame delegate;
    /**
     * May be null, in which case no column is grouped and every call goes to the delegate.
     */
    private CustomGroupInfo customGroupInfo;

    private CustomGroupDataFrame(Builder builder) {
        this.delegate = builder.delegate;
        this.customGroupInfo = builder.customGroupInfo;
        // Reads the delegate right away, so calling build() without a delegate set fails here with
        // a NullPointerException.
        this.columnSize = delegate.getColumnSize();
        this.rowSize = delegate.getRowSize();
        calMemUnit();
    }

    /**
     * Collects the delegate and the group info; each setter returns the builder for chaining, and
     * the setters may be called in any order before build.
     */
    public static class Builder {
        private DataFrame delegate;
        private CustomGroupInfo customGroupInfo;

        public Builder() {
        }

        public Builder setDelegate(DataFrame delegate) {
            this.delegate = delegate;
            return this;
        }

        public Builder setCustomGroupInfo(CustomGroupInfo customGroupInfo) {
            this.customGroupInfo = customGroupInfo;
            return this;
        }

        public CustomGroupDataFrame build() {
            return new CustomGroupDataFrame(this);
        }
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Grouped columns are ordered by the group strings that getValue returns, not by raw
        // values, so rows whose values fall in one group get equal keys.
        if (hasCustomGroup(column)) {
            String group1 = getValue(row1, column);
            String group2 = getValue(row2, column);
            return CompareUtils.compare(group1, group2);
        } else {
            return delegate.compareValue(column, row1, row2);
        }
    }

    @Override
    public boolean getBoolean(int row, int column) {
        if (hasCustomGroup(column)) {
            // Group results are strings, so boolean, numeric and temporal reads cannot be served
            // for a grouped column.
            throw new DSUnsupportedException("unsupported type in custom group");
        } else {
            return delegate.getBoolean(row, column);
        }
    }

    @Override
    public int getInt(int row, int column) {
        if (hasCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        } else {
            return delegate.getInt(row, column);
        }
    }

    @Override
    public long getLong(int row, int column) {
        if (hasCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        } else {
            return delegate.getLong(row, column);
        }
    }

    @Override
    public float getFloat(int row, int column) {
        if (hasCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        } else {
            return delegate.getFloat(row, column);
        }
    }

    @Override
    public double getDouble(int row, int column) {
        if (hasCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        } else {
            return delegate.getDouble(row, column);
        }
    }

    @Override
    public String getString(int row, int column) {
        if (hasCustomGroup(column)) {
            // String and object reads both return the mapped group name.
            return getValue(row, column);
        } else {
            return delegate.getString(row, column);
        }
    }

    @Override
    public Date getDate(int row, int column) {
        if (hasCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        } else {
            return delegate.getDate(row, column);
        }
    }

    @Override
    public Time getTime(int row, int column) {
        if (hasCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        } else {
            return delegate.getTime(row, column);
        }
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (hasCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        } else {
            return delegate.getTimestamp(row, column);
        }
    }

    @Override
    public Object getObject(int row, int column) {
        if (hasCustomGroup(column)) {
            return getValue(row, column);
        } else {
            return delegate.getObject(row, column);
        }
    }

    @Override
    protected void calMemUnit() {
        // The estimate covers the delegate only; the group info is not counted.
        memEstimate = SizeOfEstimator.sizeOf(delegate).value();
    }

    private boolean hasCustomGroup(int column) {
        return customGroupInfo != null && customGroupInfo.hasCustomGroup(column);
    }

    private String getValue(int row, int column) {
        // Fetches the raw value as an object from the delegate and asks the group info which group
        // it belongs to in this column.
        return customGroupInfo.getCustomGroup(delegate.getObject(row, column), column);
    }

    @Override
    public DataFrame getDataFrame() {
        // Returns the wrapped frame rather than this wrapper, unlike the other wrappers here, so
        // callers reach the ungrouped values.
        return delegate;
    }

    @Override
    public Schema getSchema() {
        // Grouping keeps the delegate's columns, so the delegate's schema is reused unchanged.
        return delegate.getSchema();
    }
}
