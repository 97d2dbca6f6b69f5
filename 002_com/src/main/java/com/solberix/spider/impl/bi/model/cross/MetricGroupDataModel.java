/*
 * Presents a grouped view of a delegate DataModel in which each row stands for a run of delegate
 * rows: row r covers delegate rows from convergeIndex[r] up to, but not including, the next start,
 * or up to the delegate's row count for the last row. Group columns are read straight from the
 * run's first delegate row. Other columns are aggregated over the whole run on each read, through
 * a TotalOperation for the numeric getters and metric objects, or through a SummaryBuilder for
 * booleans, strings, dates, times, timestamps and non-metric objects. Nothing is cached, so every
 * read of an aggregated cell rescans its run.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.datamodel.operation.summary.builder.SummaryBuilder;
import com.solberix.api.model.DataModel;
import com.solberix.impl.datamodel.operation.summary.object.DataModelPointSummaryObject;
import com.solberix.spider.impl.bi.group.MetricGroupInfo;
import com.solberix.spider.impl.executor.operation.TotalOperation;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.jetbrains.annotations.NotNull;

public class MetricGroupDataModel implements DataModel {
    private DataModel delegate;
    private MetricGroupInfo groupInfo;
    /**
     * Start row in the delegate for each grouped row; its length is this model's row count.
     */
    private int[] convergeIndex;
    /**
     * One entry per column: true for group columns, false for summary columns.
     */
    private boolean[] isGroupCol;
    /**
     * One entry per column: the column's position among groupInfo's group columns or among its
     * summary columns, depending on isGroupCol.
     */
    private int[] groupOrSummaryIndex;

    /**
     * Column numbers returned by groupInfo must lie below groupSize + summarySize, or the array
     * writes throw. A column listed in neither list keeps false and index 0, so it is read as
     * summary 0. A column listed in both ends up as a summary, since the summary loop runs second.
     */
    public MetricGroupDataModel(DataModel delegate, MetricGroupInfo groupInfo, int[] convergeIndex) {
        this.delegate = delegate;
        this.groupInfo = groupInfo;
        this.convergeIndex = convergeIndex;
        isGroupCol = new boolean[groupInfo.getGroupSize() + groupInfo.getSummarySize()];
        groupOrSummaryIndex = new int[isGroupCol.length];
        for (int i = 0; i < groupInfo.getGroupSize(); i++) {
            isGroupCol[groupInfo.getGroupCol(i)] = true;
            groupOrSummaryIndex[groupInfo.getGroupCol(i)] = i;
        }
        for (int i = 0; i < groupInfo.getSummarySize(); i++) {
            isGroupCol[groupInfo.getSummaryCol(i)] = false;
            groupOrSummaryIndex[groupInfo.getSummaryCol(i)] = i;
        }
    }

    private boolean isGroupCol(int column) {
        return isGroupCol[column];
    }

    private int getRowIndex(int row) {
        return convergeIndex[row];
    }

    /**
     * With convergeIndex {0,3,7} and 10 delegate rows, row 0 covers delegate rows 0-2, row 1
     * covers 3-6 and row 2 covers 7-9. If the next start is not greater than this one, the run is
     * empty and the aggregation loops add nothing.
     */
    private int getEndRow(int row) {
        return row < convergeIndex.length - 1 ? getRowIndex(row + 1) : delegate.getRowSize();
    }

    @Override
    public int getColumnSize() {
        // Columns are passed through unchanged; only rows are grouped.
        return delegate.getColumnSize();
    }

    @Override
    public int getRowSize() {
        return convergeIndex.length;
    }

    /**
     * Group columns compare the two runs' first delegate rows. Summary columns compare their
     * aggregated doubles, which are recomputed for both rows on every call.
     */
    @Override
    public int compareValue(int column, int row1, int row2) {
        if (isGroupCol(column)) {
            return delegate.compareValue(column, getRowIndex(row1), getRowIndex(row2));
        }
        return CompareUtils.compare(getDouble(row1, column), getDouble(row2, column));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getBoolean(getRowIndex(row), column);
        }
        // Each addElement result is kept as the builder for the next row, so the final builder has
        // seen the whole run.
        int endRow = getEndRow(row);
        SummaryBuilder summaryBuilder = groupInfo.getOperation(groupOrSummaryIndex[column]).getSummaryBuilder();
        for (int cursorRow = getRowIndex(row); cursorRow < endRow; cursorRow++) {
            summaryBuilder = summaryBuilder.addElement(new DataModelPointSummaryObject(delegate, cursorRow, column));
        }
        return summaryBuilder.getBoolean();
    }

    @Override
    public int getInt(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getInt(getRowIndex(row), column);
        }
        int summaryIndex = groupOrSummaryIndex[column];
        int startRow = getRowIndex(row);
        int endRow = getEndRow(row);
        // The operation comes from groupInfo for this summary index and is initialised before the
        // run's values are added.
        TotalOperation metricOperation = groupInfo.getMetricOperation(summaryIndex);
        metricOperation.init();
        for (int cursorRow = startRow; cursorRow < endRow; cursorRow++) {
            metricOperation.add(CastUtils.toDouble(delegate.getInt(cursorRow, column)));
        }
        // The double total is cut to an int by Double.intValue, which truncates toward zero: 7.9
        // becomes 7 and -7.9 becomes -7.
        return new Double(metricOperation.getSummary()).intValue();
    }

    @Override
    public long getLong(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getLong(getRowIndex(row), column);
        }
        int summaryIndex = groupOrSummaryIndex[column];
        int startRow = getRowIndex(row);
        int endRow = getEndRow(row);
        TotalOperation metricOperation = groupInfo.getMetricOperation(summaryIndex);
        metricOperation.init();
        for (int cursorRow = startRow; cursorRow < endRow; cursorRow++) {
            metricOperation.add(CastUtils.toDouble(delegate.getLong(cursorRow, column)));
        }
        // Double.longValue truncates toward zero, as in getInt.
        return new Double(metricOperation.getSummary()).longValue();
    }

    @Override
    public float getFloat(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getFloat(getRowIndex(row), column);
        }
        int summaryIndex = groupOrSummaryIndex[column];
        int startRow = getRowIndex(row);
        int endRow = getEndRow(row);
        TotalOperation metricOperation = groupInfo.getMetricOperation(summaryIndex);
        metricOperation.init();
        for (int cursorRow = startRow; cursorRow < endRow; cursorRow++) {
            metricOperation.add(CastUtils.toDouble((Object) delegate.getFloat(cursorRow, column)));
        }
        return new Double(metricOperation.getSummary()).floatValue();
    }

    @Override
    public double getDouble(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getDouble(getRowIndex(row), column);
        }
        int summaryIndex = groupOrSummaryIndex[column];
        int startRow = getRowIndex(row);
        int endRow = getEndRow(row);
        TotalOperation metricOperation = groupInfo.getMetricOperation(summaryIndex);
        metricOperation.init();
        for (int cursorRow = startRow; cursorRow < endRow; cursorRow++) {
            metricOperation.add(CastUtils.toDouble(Double.valueOf(delegate.getDouble(cursorRow, column))));
        }
        // Returned as the operation computed it, with no narrowing.
        return metricOperation.getSummary();
    }

    @Override
    public String getString(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getString(getRowIndex(row), column);
        }
        int endRow = getEndRow(row);
        SummaryBuilder summaryBuilder = groupInfo.getOperation(groupOrSummaryIndex[column]).getSummaryBuilder();
        for (int cursorRow = getRowIndex(row); cursorRow < endRow; cursorRow++) {
            summaryBuilder = summaryBuilder.addElement(new DataModelPointSummaryObject(delegate, cursorRow, column));
        }
        return summaryBuilder.getString();
    }

    @Override
    public Date getDate(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getDate(getRowIndex(row), column);
        }
        int endRow = getEndRow(row);
        SummaryBuilder summaryBuilder = groupInfo.getOperation(groupOrSummaryIndex[column]).getSummaryBuilder();
        for (int cursorRow = getRowIndex(row); cursorRow < endRow; cursorRow++) {
            summaryBuilder = summaryBuilder.addElement(new DataModelPointSummaryObject(delegate, cursorRow, column));
        }
        return summaryBuilder.getDate();
    }

    @Override
    public Time getTime(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getTime(getRowIndex(row), column);
        }
        int endRow = getEndRow(row);
        SummaryBuilder summaryBuilder = groupInfo.getOperation(groupOrSummaryIndex[column]).getSummaryBuilder();
        for (int cursorRow = getRowIndex(row); cursorRow < endRow; cursorRow++) {
            summaryBuilder = summaryBuilder.addElement(new DataModelPointSummaryObject(delegate, cursorRow, column));
        }
        return summaryBuilder.getTime();
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getTimestamp(getRowIndex(row), column);
        }
        int endRow = getEndRow(row);
        SummaryBuilder summaryBuilder = groupInfo.getOperation(groupOrSummaryIndex[column]).getSummaryBuilder();
        for (int cursorRow = getRowIndex(row); cursorRow < endRow; cursorRow++) {
            summaryBuilder = summaryBuilder.addElement(new DataModelPointSummaryObject(delegate, cursorRow, column));
        }
        return summaryBuilder.getTimestamp();
    }

    @Override
    public Object getObject(int row, int column) {
        if (isGroupCol(column)) {
            return delegate.getObject(getRowIndex(row), column);
        }
        int summaryIndex = groupOrSummaryIndex[column];
        int startRow = getRowIndex(row);
        int endRow = getEndRow(row);
        // Metric summary columns return the TotalOperation double, boxed; other summary columns go
        // through the operation's object summary builder.
        if (groupInfo.isMetricColumn(summaryIndex)) {
            return getMetricObject(column, summaryIndex, startRow, endRow);
        }
        return getSummaryObject(column, summaryIndex, startRow, endRow);
    }

    /**
     * Object-typed counterpart of the getter loops; it takes its builder from
     * getObjectSummaryBuilder rather than getSummaryBuilder.
     */
    private Object getSummaryObject(int column, int summaryIndex, int startRow, int endRow) {
        SummaryBuilder summaryBuilder = groupInfo.getOperation(summaryIndex).getObjectSummaryBuilder();
        for (int cursorRow = startRow; cursorRow < endRow; cursorRow++) {
            summaryBuilder = summaryBuilder.addElement(new DataModelPointSummaryObject(delegate, cursorRow, column));
        }
        return summaryBuilder.getObject();
    }

    @NotNull
    private Object getMetricObject(int column, int summaryIndex, int startRow, int endRow) {
        TotalOperation metricOperation = groupInfo.getMetricOperation(summaryIndex);
        metricOperation.init();
        for (int cursorRow = startRow; cursorRow < endRow; cursorRow++) {
            metricOperation.add(CastUtils.toDouble(delegate.getObject(cursorRow, column)));
        }
        return metricOperation.getSummary();
    }
}
