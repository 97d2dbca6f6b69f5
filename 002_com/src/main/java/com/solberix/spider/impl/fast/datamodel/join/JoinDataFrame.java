/*
 * Base for joined frames that route each cell read to one of several source frames, through
 * column, frame and row mappings supplied by subclasses. It holds the source frames, the joined
 * schema whose projections give each output column's type, one row map per frame, and the set of
 * left-frame key columns. Typed helpers read a cell by its type in the source schema and cast it
 * to the requested type. getObjectFromProjection picks the right helper from the joined type.
 * Comparison falls back to comparing boxed values when a row maps to the right frame's -1 marker.
 */
package com.solberix.spider.impl.fast.datamodel.join;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.AbstractDataFrame;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

public abstract class JoinDataFrame extends AbstractDataFrame {

    /**
     * Compared against a mapped row, not a column: isRightNull treats a right-frame row of -1 as
     * absent.
     */
    protected final int DATA_FRAME_COLUMN_NULL = -1;
    /**
     * Positions in dataFrames: 0 is the left frame and 1 the right. Key conversion and the
     * absent-row check rely on these positions.
     */
    protected final int DATA_FRAME_LEFT_INDEX = 0;
    protected final int DATA_FRAME_RIGHT_INDEX = 1;
    protected DataFrame[] dataFrames;
    protected Schema joinSchema;
    /**
     * Source column numbers of the left frame that getters convert from their stored type.
     */
    protected ColumnIndex joinedKeyIndex;
    /**
     * Projections of the joined schema, cached at construction; a projection's position in this
     * list is its output column.
     */
    protected List<Projection> projections;
    /**
     * One row map per source frame: indexs[f][r] is the row of frame f behind output row r.
     */
    protected int[][] indexs;

    public JoinDataFrame( DataFrame[] dataFrames, Schema joinSchema, int[][] indexs, ColumnIndex joinedKeyIndex) {
        this.dataFrames = dataFrames;
        this.joinSchema = joinSchema;
        this.indexs = indexs;
        this.joinedKeyIndex = joinedKeyIndex;
        this.projections = joinSchema.getAllProjections();
    }

    @Override
    protected void calMemUnit() {
        for (int i = 0; i < dataFrames.length; i++) {
            memEstimate += SizeOfEstimator.sizeOf(dataFrames[i]).value();
        }
        memEstimate += SizeOfEstimator.sizeOf(indexs).value();
    }

    /**
     * 计算出要取的dataframe的索引
     *
     * @param row
     * @param column 从0开始，需要转化成实际column
     * @return
     */
    protected abstract int calRealDataFrameIndex(int row, int column);


    /**
     * Returns the column number, inside the given source frame, that backs an output column.
     */
    protected abstract int calRealColumn(int dataFrameIndex, int column);

    /**
     * Returns the row, inside the given source frame, that backs an output row; isRightNull treats
     * -1 from the right frame as absent.
     */
    protected abstract int calRealRow(int dataFrameIndex, int row);

    @Override
    public int compareValue(int column, int row1, int row2) {
        int dataFrameIndex = calRealDataFrameIndex(row1, column);
        int realRow1 = calRealRow(dataFrameIndex, row1);
        int realRow2 = calRealRow(dataFrameIndex, row2);
        if (isCompareValueHasRightNull(dataFrameIndex, realRow1, realRow2)) {
            return CompareUtils.compare(getObject(row1, column), getObject(row2, column));
        }
        int realColumn = calRealColumn(dataFrameIndex, column);
        return dataFrames[dataFrameIndex].compareValue(realColumn, realRow1, realRow2);
    }

    private boolean isCompareValueHasRightNull(int dataFrameIndex, int realRow1, int realRow2) {
        return isRightNull(dataFrameIndex, realRow1) || isRightNull(dataFrameIndex, realRow2);
    }

    /**
     * 通过数据映射拿到值
     *
     * @param column
     * @param dataFrameIndex
     * @param realRow
     * @param realColumn
     * @return
     */
    protected Object getObjectFromProjection(int column, final int dataFrameIndex, final int realRow, final int realColumn) {
        // The joined schema's type for the output column picks the visitor branch. Numeric and
        // temporal branches go through the FromRealType helpers, so a value stored as Long but
        // declared Int here is read with getLong and then cast. Boolean and string values are read
        // as stored.
        return projections.get(column).getType().accept(new TypeVisitor<Object>() {
            @Override
            public Object visitBool() {
                return dataFrames[dataFrameIndex].getBoolean(realRow, realColumn);
            }

            @Override
            public Object visitInt() {
                return CastUtils.toObject(getIntFromRealType(dataFrameIndex, realRow, realColumn));
            }

            @Override
            public Object visitFloat() {
                return CastUtils.toObject(getFloatFromRealType(dataFrameIndex, realRow, realColumn));
            }

            @Override
            public Object visitLong() {
                return CastUtils.toObject(getLongFromRealType(dataFrameIndex, realRow, realColumn));
            }

            @Override
            public Object visitDouble() {
                return CastUtils.toObject(getDoubleFromRealType(dataFrameIndex, realRow, realColumn));
            }

            @Override
            public Object visitString() {
                return dataFrames[dataFrameIndex].getString(realRow, realColumn);
            }

            @Override
            public Object visitDate() {
                return getDateFromRealType(dataFrameIndex, realRow, realColumn);
            }

            @Override
            public Object visitTime() {
                return getTimeFromRealType(dataFrameIndex, realRow, realColumn);
            }

            @Override
            public Object visitTimestamp() {
                return getTimestampFromRealType(dataFrameIndex, realRow, realColumn);
            }
        });
    }

    protected boolean isRightNull(int dataFrameIndex, int realRow) {
        // Only the right frame at position 1 is checked; a -1 row in the left frame is not treated
        // as absent.
        return dataFrameIndex == DATA_FRAME_RIGHT_INDEX && realRow == DATA_FRAME_COLUMN_NULL;
    }


    /**
     * Reads the cell with the getter matching its type in the source frame's schema, then casts it
     * with CastUtils. For example, a Double column read as int calls getDouble, then
     * CastUtils.toInt. Stored types other than Int, Long, Float and Double throw
     * DSUnsupportedException.
     */
    protected int getIntFromRealType(int dataFrameIndex, int realRow, int realColumn) {
        Type originalType = dataFrames[dataFrameIndex].getSchema().getAllProjections().get(realColumn).getType();
        switch (originalType) {
            case Int:
                return dataFrames[dataFrameIndex].getInt(realRow, realColumn);
            case Long:
                return CastUtils.toInt(dataFrames[dataFrameIndex].getLong(realRow, realColumn));
            case Float:
                return CastUtils.toInt(dataFrames[dataFrameIndex].getFloat(realRow, realColumn));
            case Double:
                return CastUtils.toInt(dataFrames[dataFrameIndex].getDouble(realRow, realColumn));
            default:
                throw new DSUnsupportedException("unsupport get int from type " + originalType);
        }
    }

    /**
     * Same dispatch as getIntFromRealType, ending in a long; a stored Long is returned without a
     * cast.
     */
    protected long getLongFromRealType(int dataFrameIndex, int realRow, int realColumn) {
        Type originalType = dataFrames[dataFrameIndex].getSchema().getAllProjections().get(realColumn).getType();
        switch (originalType) {
            case Int:
                return CastUtils.toLong(dataFrames[dataFrameIndex].getInt(realRow, realColumn));
            case Long:
                return dataFrames[dataFrameIndex].getLong(realRow, realColumn);
            case Float:
                return CastUtils.toLong(dataFrames[dataFrameIndex].getFloat(realRow, realColumn));
            case Double:
                return CastUtils.toLong(dataFrames[dataFrameIndex].getDouble(realRow, realColumn));
            default:
                throw new DSUnsupportedException("unsupport get long from type " + originalType);
        }
    }

    /**
     * Same numeric dispatch, ending in a float; only a stored Float is returned without a cast.
     */
    protected float getFloatFromRealType(int dataFrameIndex, int realRow, int realColumn) {
        Type originalType = dataFrames[dataFrameIndex].getSchema().getAllProjections().get(realColumn).getType();
        switch (originalType) {
            case Int:
                return CastUtils.toFloat(dataFrames[dataFrameIndex].getInt(realRow, realColumn));
            case Long:
                return CastUtils.toFloat(dataFrames[dataFrameIndex].getLong(realRow, realColumn));
            case Float:
                return dataFrames[dataFrameIndex].getFloat(realRow, realColumn);
            case Double:
                return CastUtils.toFloat(dataFrames[dataFrameIndex].getDouble(realRow, realColumn));
            default:
                throw new DSUnsupportedException("unsupport get float from type " + originalType);
        }
    }

    /**
     * Same numeric dispatch, ending in a double.
     */
    protected double getDoubleFromRealType(int dataFrameIndex, int realRow, int realColumn) {
        Type originalType = dataFrames[dataFrameIndex].getSchema().getAllProjections().get(realColumn).getType();
        switch (originalType) {
            case Int:
                return CastUtils.toDouble(dataFrames[dataFrameIndex].getInt(realRow, realColumn));
            case Long:
                return CastUtils.toDouble(dataFrames[dataFrameIndex].getLong(realRow, realColumn));
            case Float:
                return CastUtils.toDouble(dataFrames[dataFrameIndex].getFloat(realRow, realColumn));
            case Double:
                return dataFrames[dataFrameIndex].getDouble(realRow, realColumn);
            default:
                throw new DSUnsupportedException("unsupport get double from type " + originalType);
        }
    }

    /**
     * Temporal counterpart: the stored type must be Date, Time or Timestamp. Time and Timestamp
     * values are converted with CastUtils.toDate, and any other stored type throws.
     */
    protected Date getDateFromRealType(int dataFrameIndex, int realRow, int realColumn) {
        Type originalType = dataFrames[dataFrameIndex].getSchema().getAllProjections().get(realColumn).getType();
        switch (originalType) {
            case Date:
                return dataFrames[dataFrameIndex].getDate(realRow, realColumn);
            case Time:
                return CastUtils.toDate(dataFrames[dataFrameIndex].getTime(realRow, realColumn));
            case Timestamp:
                return CastUtils.toDate(dataFrames[dataFrameIndex].getTimestamp(realRow, realColumn));
            default:
                throw new DSUnsupportedException("unsupport get date from type " + originalType);
        }
    }

    /**
     * A stored Date or Timestamp is converted with CastUtils.toTime; a stored Time is returned as
     * is.
     */
    protected Time getTimeFromRealType(int dataFrameIndex, int realRow, int realColumn) {
        Type originalType = dataFrames[dataFrameIndex].getSchema().getAllProjections().get(realColumn).getType();
        switch (originalType) {
            case Date:
                return CastUtils.toTime(dataFrames[dataFrameIndex].getDate(realRow, realColumn));
            case Time:
                return dataFrames[dataFrameIndex].getTime(realRow, realColumn);
            case Timestamp:
                return CastUtils.toTime(dataFrames[dataFrameIndex].getTimestamp(realRow, realColumn));
            default:
                throw new DSUnsupportedException("unsupport get time from type " + originalType);
        }
    }

    /**
     * A stored Date or Time is converted with CastUtils.toTimestamp; a stored Timestamp is
     * returned as is, and any other stored type throws DSUnsupportedException.
     */
    protected Timestamp getTimestampFromRealType(int dataFrameIndex, int realRow, int realColumn) {
        Type originalType = dataFrames[dataFrameIndex].getSchema().getAllProjections().get(realColumn).getType();
        switch (originalType) {
            case Date:
                return CastUtils.toTimestamp(dataFrames[dataFrameIndex].getDate(realRow, realColumn));
            case Time:
                return CastUtils.toTimestamp(dataFrames[dataFrameIndex].getTime(realRow, realColumn));
            case Timestamp:
                return dataFrames[dataFrameIndex].getTimestamp(realRow, realColumn);
            default:
                throw new DSUnsupportedException("unsupport get date from type " + originalType);
        }
    }
}
