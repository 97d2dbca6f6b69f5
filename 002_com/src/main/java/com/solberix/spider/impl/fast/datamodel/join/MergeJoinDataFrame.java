/*
 * Presents the result of a merge-style join as one DataFrame whose output rows split into two
 * regions at rowSplitLine. Rows below the line resolve through indexOffsetUp, and rows at or past
 * it through indexOffsetDown. In the lower region, columns of frame 0 read as null sentinels,
 * while join-key columns of frame 1 go through the real-type conversions. Each getter first calls
 * calRealDataFrameIndex, which records the region in the isLeftNull field. Then calRealRow and
 * calRealColumn map the output row and column into the chosen frame. The key and null checks read
 * that field afterwards, so this call order within a getter is required.
 */
package com.solberix.spider.impl.fast.datamodel.join;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Constants;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

public class MergeJoinDataFrame extends JoinDataFrame {
    /**
     * Written by every calRealDataFrameIndex call and read by isLeftNull(int) and
     * isRightJoinedKey. It therefore describes only the row passed to the most recent index
     * lookup.
     */
    private boolean isLeftNull = false;
    /**
     * Source columns of frame 1 treated as join keys, applied only in the lower region.
     */
    private ColumnIndex rightJoinedKeyIndex;

    private ColumnIndex leftJoinedKeyIndex;

    private List<Projection> rightProjections;
    /**
     * First output row of the lower region. A value of 0, the builder default when unset, places
     * every row in the lower region.
     */
    private int rowSplitLine;
    /**
     * Indexed first by frame and then by output column, so one output column can map to different
     * source columns in frame 0 and frame 1.
     */
    private int[][] columnOffset;
    /**
     * Frame choice per output column for rows below rowSplitLine; indexOffsetDown plays the same
     * role for rows at or past it.
     */
    private int[] indexOffsetUp;
    private int[] indexOffsetDown;

    /**
     * The left key index is handed to the parent, where it is read back as joinedKeyIndex.
     */
    private MergeJoinDataFrame(Schema joinSchema,int rowSplitLine,ColumnIndex rightJoinedKeyIndex, int[][] indexs, DataFrame[] dataFrames, int[][] columnOffset, int[] indexOffsetUp,
                               int[] indexOffsetDown, int rowSize, ColumnIndex leftJoinedKeyIndex,List<Projection> rightJoinedProjections) {
        super(dataFrames, joinSchema, indexs, leftJoinedKeyIndex);
        this.rowSplitLine=rowSplitLine;
        this.rightJoinedKeyIndex=rightJoinedKeyIndex;
        this.indexOffsetUp = indexOffsetUp;
        this.indexOffsetDown = indexOffsetDown;
        this.columnOffset = columnOffset;
        this.rowSize = rowSize;
        this.columnSize = joinSchema.getAllProjections().size();
        this.rightProjections=rightJoinedProjections;
        calMemUnit();
    }

    /**
     * Standalone builder with chainable setters. Any array or index that is not set is passed to
     * the constructor as null, and rowSize and rowSplitLine as 0.
     */
    public static class JoinDataFrameBuilder {

        private DataFrame[] dataFrames;
        private Schema joinSchema;
        private int rowSize;
        private int rowSplitLine;
        private ColumnIndex rightJoinedKeyIndex;
        private ColumnIndex leftJoinedKeyIndex;
        private int[][] indexs;
        private int[][] columnOffset;
        private int[] indexOffsetUp;
        private int[] indexOffsetDown;
        private List<Projection> rightProjections;
        public JoinDataFrameBuilder setRightProjections(List<Projection> rightProjections) {
            this.rightProjections = rightProjections;
            return this;
        }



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

        public JoinDataFrameBuilder setRowSplitLine(int rowSplitLine) {
            this.rowSplitLine = rowSplitLine;
            return this;
        }

        public JoinDataFrameBuilder setRightJoinedKeyIndex(ColumnIndex rightJoinedKeyIndex) {
            this.rightJoinedKeyIndex = rightJoinedKeyIndex;
            return this;
        }

        public JoinDataFrameBuilder setIndexs(int[][] indexs) {
            this.indexs = indexs;
            return this;
        }

        public JoinDataFrameBuilder setColumnOffset(int[][] columnOffset) {
            this.columnOffset = columnOffset;
            return this;
        }

        public JoinDataFrameBuilder setIndexOffsetUp(int[] indexOffsetUp) {
            this.indexOffsetUp = indexOffsetUp;
            return this;
        }

        public JoinDataFrameBuilder setIndexOffsetDown(int[] indexOffsetDown) {
            this.indexOffsetDown = indexOffsetDown;
            return this;
        }

        public JoinDataFrameBuilder setLeftJoinedKeyIndex(ColumnIndex leftJoinedKeyIndex) {
            this.leftJoinedKeyIndex = leftJoinedKeyIndex;
            return this;
        }

        public JoinDataFrame build() {
            return new MergeJoinDataFrame(joinSchema,rowSplitLine,rightJoinedKeyIndex,indexs,dataFrames,columnOffset,indexOffsetUp,indexOffsetDown,rowSize,leftJoinedKeyIndex,rightProjections);
        }


    }

    /**
     * Example: with rowSplitLine = 4, row 6 and column 2, the frame is indexOffsetDown[2] and
     * isLeftNull becomes true. Row 2 instead uses indexOffsetUp[2] and clears the flag.
     */
    @Override
    protected int calRealDataFrameIndex(int row, int column) {
        if (row >= rowSplitLine) {
            isLeftNull = true;
            return indexOffsetDown[column];
        }
        isLeftNull = false;
        return indexOffsetUp[column];
    }


    /**
     * Example: frame 1, output column 2 reads source column columnOffset[1][2].
     */
    @Override
    protected int calRealColumn(int index, int column) {
        return columnOffset[index][column];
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
        return joinSchema;
    }

    /**
     * Compares boxed values from getObject, so null sentinels and join-key projections take part
     * in the comparison exactly as getObject returns them.
     */
    @Override
    public int compareValue(int column, int row1, int row2) {
        return CompareUtils.compare(getObject(row1, column), getObject(row2, column));
    }

    /**
     * No join-key branch. A cell returns false either when isRightNull holds or when it comes from
     * frame 0 in the lower region.
     */
    @Override
    public boolean getBoolean(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);

        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
            return false;
        }

        return dataFrames[dataFrameIndex].getBoolean(realRow, realColumn);
    }

    @Override
    public int getInt(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        // The key check runs before the null checks, so a join-key cell is converted through its
        // real type even where the null branch below would otherwise apply.
        if(isJoinedKey(dataFrameIndex,realColumn)){
            return getIntFromRealType(dataFrameIndex,realRow,realColumn);
        }
        // isLeftNull(int) holds only for frame 0 in the lower region; frame 1 cells there are
        // still read unless isRightNull reports them.
        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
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

        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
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

        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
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
        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
            return Constants.Null.DOUBLE;
        }
        return dataFrames[dataFrameIndex].getDouble(realRow, realColumn);
    }

    @Override
    public String getString(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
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
        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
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
        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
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
        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
            return Constants.Null.TIMESTAMP;
        }
        return dataFrames[dataFrameIndex].getTimestamp(realRow, realColumn);
    }


    /**
     * Unlike the left-join variant, only join-key cells go through their projection here; all
     * other cells are read directly as objects from the source frame.
     */
    @Override
    public Object getObject(int row, int column) {
        int dataFrameIndex = calRealDataFrameIndex(row, column);
        int realRow = calRealRow(dataFrameIndex, row);
        int realColumn = calRealColumn(dataFrameIndex, column);
        if(isJoinedKey(dataFrameIndex,realColumn)){
            return getObjectFromProjection(column,dataFrameIndex,realRow,realColumn);
        }
        if(isRightNull(dataFrameIndex,realRow)|| isLeftNull(dataFrameIndex)){
            return Constants.Null.OBJECT;
        }
        return dataFrames[dataFrameIndex].getObject(realRow, realColumn);
    }

    /**
     * Combines the frame-0 key set, which applies in both regions, with the frame-1 key set, which
     * applies only below the split.
     */
    private boolean isJoinedKey(int dataFrameIndex, int realColumn){
        return isLeftJoinedKey(dataFrameIndex,realColumn) || isRightJoinedKey(dataFrameIndex,realColumn);
    }
    /**
     * Depends on the isLeftNull field, so it is correct only right after calRealDataFrameIndex has
     * run for the same row.
     */
    private boolean isRightJoinedKey(int dataFrameIndex, int realColumn){
        return dataFrameIndex==1 && isLeftNull && rightJoinedKeyIndex.contains(realColumn);
    }
    private boolean isLeftJoinedKey(int dataFrameIndex, int realColumn){
        return dataFrameIndex==0 && joinedKeyIndex.contains(realColumn);
    }
    /**
     * Both parts must hold: a frame-1 cell in the lower region and a frame-0 cell in the upper
     * region are both read normally.
     */
    private boolean isLeftNull(int dataFrameIndex){
        return dataFrameIndex==0 && isLeftNull;
    }

}
