/*
 * Presents several source data frames as one joined frame without copying values. Each output cell
 * is resolved in three steps: indexOffset picks the source frame by output column, columnOffset
 * picks the column inside that frame, and indexs picks the row. The nested builder collects these
 * arrays and hands them unchanged to the private constructor, which also sets the row and column
 * counts and estimates memory. Typed getters read from the chosen source frame. Key columns of the
 * left frame listed in joinedKeyIndex are first converted from their stored type through the base
 * class helpers.
 */
package com.solberix.spider.impl.fast.datamodel.join;

import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.utils.ColumnIndex;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class InnerJoinDataFrame extends JoinDataFrame {

    /**
     * Indexed by output column and holds the column number inside the source frame chosen for that
     * column, so its length must cover columnSize.
     */
    int[] columnOffset;
    /**
     * Indexed by output column and holds the position in dataFrames of its source frame, where 0
     * is the left frame; e.g. if indexOffset[3] is 1, output column 3 is read from the right
     * frame.
     */
    int[] indexOffset;


    /**
     * The super constructor sets dataFrames, indexs and the key index first. calMemUnit runs last
     * because it sums the sizes of those fields, and it adds to memEstimate rather than resetting
     * it.
     */
    private InnerJoinDataFrame(Schema joinSchema, int[][] indexs, DataFrame[] dataFrames, int[] columnOffset, int[] indexOffsetUp, int rowSize, ColumnIndex leftJoinedKeyIndex) {
        super(dataFrames, joinSchema, indexs, leftJoinedKeyIndex);
        this.indexOffset = indexOffsetUp;
        this.columnOffset = columnOffset;
        this.rowSize = rowSize;
        // The column count comes from the joined schema, so it must agree with the lengths of
        // columnOffset and indexOffset.
        this.columnSize = joinSchema.getAllProjections().size();
        calMemUnit();
    }

    /**
     * Collects constructor arguments through chained setters. No value is checked before build, so
     * any setter left uncalled leaves null or zero in the built frame.
     */
    public static class JoinDataFrameBuilder {
        protected DataFrame[] dataFrames;
        protected Schema joinSchema;
        protected int rowSize;
        protected int[][] indexs;
        protected int[] columnOffset;
        protected int[] indexOffset;
        protected ColumnIndex joinedKeyIndex;

        public JoinDataFrameBuilder setDataFrames(DataFrame[] dataFrames) {
            this.dataFrames = dataFrames;
            return this;
        }

        public JoinDataFrameBuilder setJoinSchema(Schema joinSchema) {
            this.joinSchema = joinSchema;
            return this;
        }

        public JoinDataFrameBuilder setRowSize(int rowSize) {
            this.rowSize = rowSize;
            return this;
        }

        public JoinDataFrameBuilder setIndexs(int[][] indexs) {
            this.indexs = indexs;
            return this;
        }

        public JoinDataFrameBuilder setColumnOffset(int[] columnOffset) {
            this.columnOffset = columnOffset;
            return this;
        }

        public JoinDataFrameBuilder setIndexOffset(int[] indexOffset) {
            this.indexOffset = indexOffset;
            return this;
        }

        public JoinDataFrameBuilder setJoinedKeyIndex(ColumnIndex joinedKeyIndex) {
            this.joinedKeyIndex = joinedKeyIndex;
            return this;
        }

        /**
         * The arrays are passed by reference and stored as is, so later changes to them show
         * through the built frame.
         */
        public JoinDataFrame build() {
            return new InnerJoinDataFrame(joinSchema, indexs, dataFrames, columnOffset, indexOffset, rowSize, joinedKeyIndex);
        }
    }

    @Override
    protected int calRealDataFrameIndex(int index, int column) {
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

    /**
     * Boolean values are read directly, without the key conversion that the numeric and temporal
     * getters apply.
     */
    @Override
    public boolean getBoolean(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        return dataFrames[dataFrameIndex].getBoolean(realRow, realColumn);
    }

    @Override
    public int getInt(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        // A left-frame key column is read through its stored type and then cast. For example, a
        // key stored as Long and read here as int goes through getLong and CastUtils.toInt in
        // getIntFromRealType.
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getIntFromRealType(dataFrameIndex, realRow, realColumn);
        }
        return dataFrames[dataFrameIndex].getInt(realRow, realColumn);
    }


    @Override
    public long getLong(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getLongFromRealType(dataFrameIndex, realRow, realColumn);
        }
        return dataFrames[dataFrameIndex].getLong(realRow, realColumn);
    }

    @Override
    public float getFloat(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getFloatFromRealType(dataFrameIndex, realRow, realColumn);
        }
        return dataFrames[dataFrameIndex].getFloat(realRow, realColumn);
    }

    @Override
    public double getDouble(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getDoubleFromRealType(dataFrameIndex, realRow, realColumn);
        }
        return dataFrames[dataFrameIndex].getDouble(realRow, realColumn);
    }

    @Override
    public String getString(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        return dataFrames[dataFrameIndex].getString(realRow, realColumn);
    }

    @Override
    public Date getDate(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        // getDateFromRealType accepts a stored Date, Time or Timestamp and throws
        // DSUnsupportedException for any other stored type.
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getDateFromRealType(dataFrameIndex, realRow, realColumn);
        }
        return dataFrames[dataFrameIndex].getDate(realRow, realColumn);
    }

    @Override
    public Time getTime(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getTimeFromRealType(dataFrameIndex, realRow, realColumn);
        }
        return dataFrames[dataFrameIndex].getTime(realRow, realColumn);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if (isJoinedKey(dataFrameIndex, realColumn)) {
            return getTimestampFromRealType(dataFrameIndex, realRow, realColumn);
        }
        return dataFrames[dataFrameIndex].getTimestamp(realRow, realColumn);
    }

    @Override
    public Object getObject(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        return getObjectFromProjection(column, dataFrameIndex, realRow, realColumn);
    }


    /**
     * True only for left-frame columns whose source column number is in joinedKeyIndex; a
     * right-frame column with the same number never matches.
     */
    private boolean isJoinedKey(int dataFrameIndex, int realColumn) {
        return dataFrameIndex == DATA_FRAME_LEFT_INDEX && joinedKeyIndex.contains(realColumn);
    }

}
