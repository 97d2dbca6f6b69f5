/*
 * Presents the rows of a join as one read-only DataFrame without copying data: each output cell is
 * resolved to a cell in one of the source frames. Per output column, indexOffset picks the source
 * frame and columnOffset picks that frame's column. The indexs table then maps the output row to
 * the source row. Each typed getter follows the same path: resolve frame, row and column; send
 * left-frame join-key columns to the inherited get*FromRealType conversions; return a
 * Constants.Null value where isRightNull holds; otherwise read the source frame.
 */
package com.solberix.spider.impl.fast.datamodel.join;

import com.solberix.constant.Constants;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.utils.ColumnIndex;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class LeftJoinDataFrame extends JoinDataFrame {
    /**
     * Indexed by output column; gives the column to read inside whichever source frame indexOffset
     * selects for that column.
     */
    int[] columnOffset;
    /**
     * Indexed by output column; gives the position in dataFrames that supplies the column, so
     * every row of one output column comes from the same frame.
     */
    int[] indexOffset;

    /**
     * The left key index goes to the parent as joinedKeyIndex. columnSize is the schema's
     * projection count, and calMemUnit runs only after all fields are assigned.
     */
    private LeftJoinDataFrame(Schema joinSchema, int[][] indexs, DataFrame[] dataFrames, int[] columnOffset, int[] indexOffsetUp, int rowSize, ColumnIndex leftJoinedKeyIndex) {
        super(dataFrames, joinSchema, indexs, leftJoinedKeyIndex);
        this.indexOffset = indexOffsetUp;
        this.columnOffset = columnOffset;
        this.rowSize = rowSize;
        this.columnSize = joinSchema.getAllProjections().size();
        calMemUnit();
    }

    /**
     * Reuses the inner-join builder's setters and fields unchanged; only build differs, producing
     * the left-join frame from the same collected arrays.
     */
    public static class JoinDataFrameBuilder extends InnerJoinDataFrame.JoinDataFrameBuilder {


        @Override
        public JoinDataFrame build() {
            return new LeftJoinDataFrame(joinSchema, indexs, dataFrames, columnOffset, indexOffset, rowSize, joinedKeyIndex);
        }
    }

    /**
     * Ignores row: the source frame depends only on the output column.
     */
    @Override
    protected int calRealDataFrameIndex(int row, int column) {
        return indexOffset[column];
    }

    /**
     * Ignores the frame index because columnOffset is a single flat table keyed by output column.
     */
    @Override
    protected int calRealColumn(int index, int column) {
        return columnOffset[column];
    }

    /**
     * Example: if output column 3 has indexOffset[3] = 1 and columnOffset[3] = 2, then output row
     * 5 reads row indexs[1][5], column 2 of dataFrames[1].
     */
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
        return joinSchema;
    }


    /**
     * Has no join-key branch, unlike the numeric and temporal getters; a cell that passes
     * isRightNull reads as false.
     */
    @Override
    public boolean getBoolean(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isRightNull(dataFrameIndex, realRow)) {
            return false;
        }
        return dataFrames[dataFrameIndex].getBoolean(realRow, realColumn);
    }

    @Override
    public int getInt(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        // Join-key columns of frame 0 are checked before isRightNull, so they go through the
        // real-type conversion rather than returning the null sentinel.
        if(isJoinedKey(dataFrameIndex,realColumn)){
            return getIntFromRealType(dataFrameIndex,realRow,realColumn);
        }
        if (isRightNull(dataFrameIndex, realRow)) {
            return Constants.Null.INT;
        }
        return dataFrames[dataFrameIndex].getInt(realRow, realColumn);
    }

    @Override
    public long getLong(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if(isJoinedKey(dataFrameIndex,realColumn)){
            return getLongFromRealType(dataFrameIndex,realRow,realColumn);
        }
        if (isRightNull(dataFrameIndex, realRow)) {
            return Constants.Null.LONG;
        }
        return dataFrames[dataFrameIndex].getLong(realRow, realColumn);
    }

    @Override
    public float getFloat(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if(isJoinedKey(dataFrameIndex,realColumn)){
            return getFloatFromRealType(dataFrameIndex,realRow,realColumn);
        }
        if (isRightNull(dataFrameIndex, realRow)) {
            return Constants.Null.FLOAT;
        }
        return dataFrames[dataFrameIndex].getFloat(realRow, realColumn);
    }

    @Override
    public double getDouble(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if(isJoinedKey(dataFrameIndex,realColumn)){
            return getDoubleFromRealType(dataFrameIndex,realRow,realColumn);
        }
        if (isRightNull(dataFrameIndex, realRow)) {
            return Constants.Null.DOUBLE;
        }
        return dataFrames[dataFrameIndex].getDouble(realRow, realColumn);
    }

    /**
     * Like getBoolean, skips the join-key branch and goes straight to the isRightNull check.
     */
    @Override
    public String getString(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isRightNull(dataFrameIndex, realRow)) {
            return Constants.Null.STRING;
        }
        return dataFrames[dataFrameIndex].getString(realRow, realColumn);
    }

    @Override
    public Date getDate(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if(isJoinedKey(dataFrameIndex,realColumn)){
            return getDateFromRealType(dataFrameIndex,realRow,realColumn);
        }
        if (isRightNull(dataFrameIndex, realRow)) {
            return Constants.Null.DATE;
        }
        return dataFrames[dataFrameIndex].getDate(realRow, realColumn);
    }

    @Override
    public Time getTime(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if(isJoinedKey(dataFrameIndex,realColumn)){
            return getTimeFromRealType(dataFrameIndex,realRow,realColumn);
        }
        if (isRightNull(dataFrameIndex, realRow)) {
            return Constants.Null.TIME;
        }
        return dataFrames[dataFrameIndex].getTime(realRow, realColumn);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if(isJoinedKey(dataFrameIndex,realColumn)){
            return getTimestampFromRealType(dataFrameIndex,realRow,realColumn);
        }
        if (isRightNull(dataFrameIndex, realRow)) {
            return Constants.Null.TIMESTAMP;
        }
        return dataFrames[dataFrameIndex].getTimestamp(realRow, realColumn);
    }

    /**
     * The null check comes first, and then the value is built through the output column's
     * projection via getObjectFromProjection rather than read directly from the source frame.
     */
    @Override
    public Object getObject(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isRightNull(dataFrameIndex, realRow)) {
            return Constants.Null.OBJECT;
        }
        return getObjectFromProjection(column, dataFrameIndex, realRow, realColumn);
    }
    /**
     * Only columns of the first frame (index 0) can count as join keys here; joinedKeyIndex is
     * matched against the source column, not the output column.
     */
    private boolean isJoinedKey(int dataFrameIndex,int realColumn){
        return dataFrameIndex == 0 && joinedKeyIndex.contains(realColumn);
    }
}
