/*
 * Presents the result of a right join as a read-only frame that looks up each output cell when it
 * is read instead of copying data. Each output column is mapped by indexOffset to one source frame
 * (0 is the left side, 1 the right) and by columnOffset to a column in that frame. Each output row
 * is mapped through indexs[frame][row] to a source row. A left row index of -1 means the right row
 * had no match, so the typed getters return the matching Constants.Null value. Right-side join-key
 * columns go through the inherited real-type helpers, and instances are created through the nested
 * builder.
 */
package com.solberix.spider.impl.fast.datamodel.join;

import com.solberix.constant.Constants;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class RightJoinDataFrame extends JoinDataFrame {
    /**
     * For each output column, the column number to read inside its source frame.
     */
    int[] columnOffset;
    /**
     * For each output column, which source frame holds it: 0 for the left side, 1 for the right.
     */
    int[] indexOffset;

    /**
     * Column count comes from the join schema's projections, and calMemUnit runs last so the
     * estimate sees every field already set.
     */
    private RightJoinDataFrame(Schema joinSchema, int[][] indexs, DataFrame[] dataFrames, int[] columnOffset, int[] indexOffsetUp, int rowSize, ColumnIndex leftJoinedKeyIndex) {
        super(dataFrames, joinSchema, indexs, leftJoinedKeyIndex);
        this.indexOffset = indexOffsetUp;
        this.columnOffset = columnOffset;
        this.rowSize = rowSize;
        this.columnSize = this.joinSchema.getAllProjections().size();
        this.calMemUnit();
    }

    @Override
    protected int calRealDataFrameIndex(int row, int column) {
        return indexOffset[column];
    }

    @Override
    protected int calRealColumn(int index, int column) {
        return columnOffset[column];
    }

    @Override
    protected int calRealRow(int index, int row) {
        return indexs[index][row];
    }

    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        return this.joinSchema;
    }


    @Override
    public boolean getBoolean(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        // An unmatched left side reads as false, since a primitive boolean has no null.
        if (isLeftNull(dataFrameIndex, realRow)) {
            return false;
        } else {
            return dataFrames[dataFrameIndex].getBoolean(realRow, realColumn);
        }
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // The frame index is taken from row1 but depends only on the column, so it holds for row2
        // as well.
        int dataFrameIndex = calRealDataFrameIndex(row1, column);
        int realRow1 = calRealRow(dataFrameIndex, row1);
        int realRow2 = calRealRow(dataFrameIndex, row2);
        // When either row lacks a left match, the comparison falls back to boxed values, where the
        // missing side is Constants.Null.OBJECT; otherwise it delegates to the source frame's own
        // comparison on the real rows.
        if (isCompareValueHasLeftNull(dataFrameIndex, realRow1, realRow2)) {
            return CompareUtils.compare(getObject(row1, column), getObject(row2, column));
        } else {
            int realColumn = calRealColumn(dataFrameIndex, column);
            return dataFrames[dataFrameIndex].compareValue(realColumn, realRow1, realRow2);
        }
    }

    private boolean isCompareValueHasLeftNull(int dataFrameIndex, int realRow1, int realRow2) {
        return isLeftNull(dataFrameIndex, realRow1) || isLeftNull(dataFrameIndex, realRow2);
    }

    @Override
    public int getInt(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        // The join-key and missing-left tests exclude each other, since one needs frame 1 and the
        // other frame 0, so their order does not change the result. Key columns of the right frame
        // are read through the inherited conversion helper rather than directly.
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getIntFromRealType(dataFrameIndex, realRow, realColumn);
        } else if (isLeftNull(dataFrameIndex, realRow)) {
            return Constants.Null.INT;
        } else {
            return dataFrames[dataFrameIndex].getInt(realRow, realColumn);
        }
    }

    @Override
    public long getLong(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getLongFromRealType(dataFrameIndex, realRow, realColumn);
        } else if (isLeftNull(dataFrameIndex, realRow)) {
            return Constants.Null.LONG;
        } else {
            return dataFrames[dataFrameIndex].getLong(realRow, realColumn);
        }

    }

    @Override
    public float getFloat(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getFloatFromRealType(dataFrameIndex, realRow, realColumn);
        } else if (isLeftNull(dataFrameIndex, realRow)) {
            return Constants.Null.FLOAT;
        } else {
            return dataFrames[dataFrameIndex].getFloat(realRow, realColumn);
        }
    }

    @Override
    public double getDouble(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getDoubleFromRealType(dataFrameIndex, realRow, realColumn);
        } else if (isLeftNull(dataFrameIndex, realRow)) {
            return Constants.Null.DOUBLE;
        } else {
            return dataFrames[dataFrameIndex].getDouble(realRow, realColumn);
        }
    }

    @Override
    public String getString(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        // Only the missing-left case is handled here; join-key columns are read directly from the
        // source frame.
        if (isLeftNull(dataFrameIndex, realRow)) {
            return Constants.Null.STRING;
        } else {
            return dataFrames[dataFrameIndex].getString(realRow, realColumn);
        }
    }

    @Override
    public Date getDate(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getDateFromRealType(dataFrameIndex, realRow, realColumn);
        } else if (isLeftNull(dataFrameIndex, realRow)) {
            return Constants.Null.DATE;
        } else {
            return dataFrames[dataFrameIndex].getDate(realRow, realColumn);
        }

    }

    @Override
    public Time getTime(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getTimeFromRealType(dataFrameIndex, realRow, realColumn);
        } else if (isLeftNull(dataFrameIndex, realRow)) {
            return Constants.Null.TIME;
        } else {
            return dataFrames[dataFrameIndex].getTime(realRow, realColumn);
        }
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getTimestampFromRealType(dataFrameIndex, realRow, realColumn);
        } else if (isLeftNull(dataFrameIndex, realRow)) {
            return Constants.Null.TIMESTAMP;
        } else {
            return dataFrames[dataFrameIndex].getTimestamp(realRow, realColumn);
        }
    }

    @Override
    public Object getObject(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        // For a matched row the value is built from the output column's projection by the
        // inherited helper, which receives both the output column and the source coordinates.
        if (isLeftNull(dataFrameIndex, realRow)) {
            return Constants.Null.OBJECT;
        } else {
            return getObjectFromProjection(column, dataFrameIndex, realRow, realColumn);
        }
    }

    // a right row without a matching left row is marked by -1 in the left index
    private boolean isLeftNull(int dataFrameIndex, int realRow) {
        return dataFrameIndex == 0 && realRow == -1;
    }

    /**
     * True only for right-side columns whose source column number is in the inherited
     * joinedKeyIndex.
     */
    private boolean isJoinedKey(int dataFrameIndex, int realColumn) {
        return dataFrameIndex == 1 && joinedKeyIndex.contains(realColumn);
    }

    /**
     * Reuses the field collection of the inner-join builder and only changes which frame type
     * build produces.
     */
    public static class JoinDataFrameBuilder extends InnerJoinDataFrame.JoinDataFrameBuilder {
        @Override
        public JoinDataFrame build() {
            // The builder's indexOffset becomes this frame's indexOffset, so both must follow the
            // convention that 0 is the left frame and 1 the right.
            return new RightJoinDataFrame(joinSchema, indexs, dataFrames, columnOffset, indexOffset, rowSize, joinedKeyIndex);
        }
    }
}
