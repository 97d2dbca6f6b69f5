/*
 * Wraps a delegate frame so that one chosen column reads as custom group names instead of raw
 * values, while rows may be rearranged or repeated. Every row index is first mapped through offset
 * to a delegate row. For the custom column, the delegate's value at that row is passed to
 * CustomGroupColumn, which returns the groups it belongs to, and groupInfo picks one of them per
 * row. Column count and schema are the delegate's, so the custom column keeps its position and
 * schema entry.
 */
package com.solberix.spider.impl.fast.datamodel.addcolumn;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.AbstractDataFrame;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class AddCustomGroupDataFrame extends AbstractDataFrame {
    private DataFrame delegate;
    private CustomGroupColumn customGroupColumn;
    /**
     * Index of the column whose values are replaced by group names; every other column passes
     * straight through.
     */
    private int customIndex;
    /**
     * One entry per row of this frame, each holding a delegate row index.
     */
    private int[] offset;
    private int[] groupInfo;

    private AddCustomGroupDataFrame(Builder builder) {
        this.delegate = builder.delegate;
        this.customGroupColumn = builder.customGroupColumn;
        this.customIndex = builder.customIndex;
        this.offset = builder.offset;
        this.groupInfo = builder.groupInfo;
        this.columnSize = delegate.getColumnSize();
        // The row count is the length of offset, not the delegate's, so offset may list a delegate
        // row more than once or leave some out.
        this.rowSize = offset.length;
        calMemUnit();
    }


    @Override
    public int compareValue(int column, int row1, int row2) {
        // The custom column compares the group names of the two rows. Other columns translate both
        // rows before deferring to the delegate.
        if (isCustomGroup(column)) {
            String group1 = getValue(row1, column);
            String group2 = getValue(row2, column);
            return CompareUtils.compare(group1, group2);
        }
        return delegate.compareValue(column, realRow(row1), realRow(row2));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        if (isCustomGroup(column)) {
            // Group names are strings, so only getString and getObject serve the custom column;
            // each other typed getter throws on it.
            throw new DSUnsupportedException("unsupported type in custom group");
        }
        return delegate.getBoolean(realRow(row), column);
    }


    @Override
    public int getInt(int row, int column) {
        if (isCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        }
        return delegate.getInt(realRow(row), column);
    }


    @Override
    public long getLong(int row, int column) {
        if (isCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        }
        return delegate.getLong(realRow(row), column);
    }

    @Override
    public float getFloat(int row, int column) {
        if (isCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        }
        return delegate.getFloat(realRow(row), column);
    }

    @Override
    public double getDouble(int row, int column) {
        if (isCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        }
        return delegate.getDouble(realRow(row), column);
    }

    @Override
    public String getString(int row, int column) {
        if (isCustomGroup(column)) {
            return getValue(row, column);
        }
        return delegate.getString(realRow(row), column);
    }

    @Override
    public Date getDate(int row, int column) {
        if (isCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        }
        return delegate.getDate(realRow(row), column);
    }

    @Override
    public Time getTime(int row, int column) {
        if (isCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        }
        return delegate.getTime(realRow(row), column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (isCustomGroup(column)) {
            throw new DSUnsupportedException("unsupported type in custom group");
        }
        return delegate.getTimestamp(realRow(row), column);
    }

    @Override
    public Object getObject(int row, int column) {
        if (isCustomGroup(column)) {
            return getValue(row, column);
        }
        return delegate.getObject(realRow(row), column);
    }

    @Override
    protected void calMemUnit() {
        // Assignment, not addition, starts the estimate from the delegate's size. offset is then
        // added, and groupInfo only when it was supplied.
        memEstimate = SizeOfEstimator.sizeOf(delegate).value();
        memEstimate += SizeOfEstimator.sizeOf(offset).value();
        if (groupInfo != null) {
            memEstimate += SizeOfEstimator.sizeOf(groupInfo).value();
        }
    }

    // maps a row of this frame to the corresponding row of the delegate
    private int realRow(int row) {
        return offset[row];
    }

    private boolean isCustomGroup(int column) {
        return this.customIndex == column;
    }

    private String getValue(int row, int column) {
        int realRow = realRow(row);
        // Example: offset = {2, 2} and groupInfo = {0, 1}, with delegate row 2 belonging to groups
        // [G1, G2], gives row 0 the name G1 and row 1 the name G2.
        return customGroupColumn.getBelongToGroups(delegate.getObject(realRow, column)).get(getGroupIndex(row));
    }

    // a value may belong to several groups; groupInfo selects the group for this row
    private int getGroupIndex(int row) {
        if (groupInfo == null) {
            // Without groupInfo each row takes the first group its value belongs to.
            return 0;
        }
        return groupInfo[row];

    }

    @Override
    public DataFrame getDataFrame() {
        // Returns the delegate, not this wrapper, so a caller reading through it sees neither the
        // row mapping nor the group names.
        return delegate;
    }

    @Override
    public Schema getSchema() {
        return delegate.getSchema();
    }


    /**
     * Fields start unset. Delegate and offset are required because the constructor reads the
     * delegate's column count and offset.length. groupInfo may stay null, and customIndex defaults
     * to column 0.
     */
    public static class Builder {
        private DataFrame delegate;
        private int[] offset;
        private int customIndex;
        private CustomGroupColumn customGroupColumn;
        private int[] groupInfo;

        public Builder setDelegate(DataFrame delegate) {
            this.delegate = delegate;
            return this;
        }

        public Builder setCustomGroupColumn(CustomGroupColumn customGroupColumn) {
            this.customGroupColumn = customGroupColumn;
            return this;
        }

        public Builder setOffset(int[] offset) {
            this.offset = offset;
            return this;
        }

        public Builder setCustomIndex(int customIndex) {
            this.customIndex = customIndex;
            return this;
        }

        public Builder setGroupInfo(int[] groupInfo) {
            this.groupInfo = groupInfo;
            return this;
        }

        public AddCustomGroupDataFrame build() {
            return new AddCustomGroupDataFrame(this);
        }
    }
}
