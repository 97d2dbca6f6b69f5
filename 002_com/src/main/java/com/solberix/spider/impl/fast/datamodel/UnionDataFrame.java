/*
 * Stacks two data frames into one logical frame: union rows below upRowSize come from the upper
 * frame and the rest from the lower one, while each union column maps to a local column of each
 * frame through columnOffsets. Every read goes through getRealIndex to find frame, local row and
 * local column, then reads with the source column's own type and converts to the requested type.
 * An offset of -1 yields the Constants null for that type, and -2 is answered from tagValues in
 * getDouble and getObject. Row count is the sum of both frames, column count the union schema's
 * size.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

/**
 * Description:组合上下两个frame的数据。注意 column的映射是一一映射,并且是有序的。
 * 这点要千万注意，否则会出大问题！
 *
 */
public class UnionDataFrame extends AbstractDataFrame {

    //dataframes column 一一映射
    private final int DATAFRAME_SIZE = 2;
    /**
     * Positions of the two frames in dataFrames, columnOffsets and tagValues, and the value stored
     * in the DATAFRAME_INDEX slot of a resolved index.
     */
    private final int UP_DATAFRAME_INDEX = 0;
    private final int DOWN_DATAFRAME_INDEX = 1;
    //第一个数据是DATAFRAME指数
    private final int DATAFRAME_INDEX = 0;
    //第二个数据是DATAFRAME的真实行数
    private final int DATAFRAME_REAL_ROW = 1;
    //第三个数据是DATAFRAME的真实列数
    private final int DATAFRAME_REAL_COLUMN = 2;

    /**
     * Markers stored in columnOffsets in place of a real column: -1 means the frame has no value
     * for that union column, -2 means the column yields the frame's tag value instead of data.
     */
    private final int COLUMN_NOT_FOUND = -1;
    private final int COLUMN_TAGGED = -2;
    //多个DataFrame
    private DataFrame[] dataFrames;
    //多个DataFrame的单个列位移
    private int[][] columnOffsets;
    //当前DataFrame的schema
    private Schema unionSchema;
    /**
     * Union schema fields, indexed by union column; getObject uses them to choose the target type.
     */
    private List<Projection> allProjections;
    /**
     * Each frame's own fields, indexed by that frame's local column; getOriginType reads the
     * source type from them.
     */
    private List<Projection> upProjections;
    private List<Projection> downProjections;
    //返回标记值
    private Double[] tagValues;
    // UnionDataFrame上面dataFrame的rowSize
    private int upRowSize;

    /**
     * Expects exactly two frames and two offset rows, where columnOffsets[f][c] is frame f's local
     * column for union column c and tagValues[f] is frame f's tag. Example: union schema (a, b,
     * tag), upper frame (b, a) and lower frame (a) give columnOffsets {{1, 0, -2}, {0, -1, -2}},
     * so column b of any lower row reads as the type's null.
     */
    public UnionDataFrame(Schema unionSchema, DataFrame[] dataFrames, int[][] columnOffsets, Double[] tagValues) {
        // Only the outer array lengths are checked; each offset row still needs one entry per
        // union column for reads to stay in bounds.
        if (dataFrames.length != DATAFRAME_SIZE || columnOffsets.length != DATAFRAME_SIZE) {
            throw new DSUnsupportedException("UnionDataFrame only supported tow frame. But now has" + dataFrames.length);
        }
        this.dataFrames = dataFrames;
        this.unionSchema = unionSchema;
        this.columnOffsets = columnOffsets;
        this.tagValues = tagValues;
        allProjections = unionSchema.getAllProjections();
        // init must run after frames and schema are stored, because it reads sizes and schemas
        // from them.
        init();
    }

    private void init() {
        //需要累加upDataFrame 和 downDataFrame 的 row，column没无法累加因为有重复
        upRowSize = dataFrames[UP_DATAFRAME_INDEX].getRowSize();
        // Rows add up across the frames: an upper frame of 3 rows and a lower frame of 5 give 8
        // rows, with union rows 3 to 7 landing on lower rows 0 to 4.
        rowSize = upRowSize + dataFrames[DOWN_DATAFRAME_INDEX].getRowSize();
        allProjections = unionSchema.getAllProjections();
        upProjections = dataFrames[UP_DATAFRAME_INDEX].getSchema().getAllProjections();
        downProjections = dataFrames[DOWN_DATAFRAME_INDEX].getSchema().getAllProjections();
        // Columns are not summed, since both frames feed the same union columns; the union schema
        // alone sets the width.
        columnSize = allProjections.size();
        calMemUnit();
    }

    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        return unionSchema;
    }


    @Override
    protected void calMemUnit() {
        // Adds each frame's size onto memEstimate, so frames measuring 100 and 40 raise the
        // estimate by 140.
        for (int i = 0; i < dataFrames.length; i++) {
            this.memEstimate += SizeOfEstimator.sizeOf(dataFrames[i]).value();
        }
    }

    /**
     * return int[]{dataFramesIndex,DataFramesRow,dataFramesColumn}
     * 根据parameter列查看columnsOffsets 的偏移量获得
     *
     * @param row
     * @param column
     * @return
     */

    private int[] getRealIndex(int row, int column) {
        // Builds a fresh three-slot array per read holding frame, local row and local column. With
        // upRowSize 3, row 4 and column 1 resolve to {1, 1, columnOffsets[1][1]}. Rows must stay
        // below rowSize, because nothing checks that the lower frame has the computed row.
        int[] index = new int[3];
        if (row < upRowSize) {
            index[DATAFRAME_INDEX] = UP_DATAFRAME_INDEX;
            index[DATAFRAME_REAL_ROW] = row;
            index[DATAFRAME_REAL_COLUMN] = columnOffsets[UP_DATAFRAME_INDEX][column];
        } else {
            index[DATAFRAME_INDEX] = DOWN_DATAFRAME_INDEX;
            index[DATAFRAME_REAL_ROW] = row - upRowSize;
            index[DATAFRAME_REAL_COLUMN] = columnOffsets[DOWN_DATAFRAME_INDEX][column];
        }
        return index;
    }

    /**
     * return DataFrame内真正的index
     *
     * @param offset
     * @return
     */
    private int getDataFrameIndex(int[] offset) {
        // Accessors for the slots of the array built by getRealIndex.
        return offset[DATAFRAME_INDEX];
    }

    /**
     * return DataFrame内真正的row
     *
     * @param offset
     * @return
     */
    private int getDataFrameRow(int[] offset) {
        return offset[DATAFRAME_REAL_ROW];
    }

    /**
     * return DataFrame内真正的column
     *
     * @param offset
     * @return
     */
    private int getDataFrameColumn(int[] offset) {
        return offset[DATAFRAME_REAL_COLUMN];
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Compares the boxed values from getObject, so conversions, null markers and tag values
        // all take part in the ordering.
        return CompareUtils.compare(getObject(row1, column), getObject(row2, column));
    }

    @Override
    public boolean getBoolean(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        // Reads straight from the source frame with no type conversion, and a missing column gives
        // false.
        if (realColumn != COLUMN_NOT_FOUND) {
            return dataFrames[getDataFrameIndex(offset)].getBoolean(getDataFrameRow(offset), realColumn);
        } else {
            return false;
        }
    }

    @Override
    public int getInt(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        if (realColumn != COLUMN_NOT_FOUND) {
            // Converts from the source column's type, so an upper Long column and a lower Int
            // column can both feed one Int union column.
            return convertOriginal2TargetInt(offset, realColumn);
        } else {
            // A missing column returns the null marker for int rather than throwing.
            return Constants.Null.INT;
        }
    }

    private Type getOriginType(int index, int realColumn) {
        // index picks whose schema to consult, since the two frames can order and type their
        // columns differently; realColumn is a local column of that frame.
        Type originType;
        if (index == UP_DATAFRAME_INDEX) {
            originType = upProjections.get(realColumn).getType();
        } else {
            originType = downProjections.get(realColumn).getType();
        }
        return originType;
    }

    @Override
    public long getLong(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        if (realColumn != COLUMN_NOT_FOUND) {
            return convertOriginal2TargetLong(offset, realColumn);
        } else {
            return Constants.Null.LONG;
        }
    }

    @Override
    public float getFloat(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        if (realColumn != COLUMN_NOT_FOUND) {
            return convertOriginal2TargetFloat(offset, realColumn);
        } else {
            return Constants.Null.FLOAT;
        }
    }

    @Override
    public double getDouble(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        // Unlike the other typed getters, this one also checks the -2 marker and returns the tag
        // of the frame the row belongs to; the Double is unboxed, so that tag entry must not be
        // null.
        if (realColumn == COLUMN_NOT_FOUND) {
            return Constants.Null.DOUBLE;
        } else if (realColumn == COLUMN_TAGGED) {
            return tagValues[getDataFrameIndex(offset)];
        } else {
            return convertOriginal2TargetDouble(offset, realColumn);
        }
    }

    @Override
    public String getString(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        if (realColumn != COLUMN_NOT_FOUND) {
            // Like the boolean read, the string read takes the source frame's value with no
            // conversion.
            return dataFrames[getDataFrameIndex(offset)].getString(getDataFrameRow(offset), realColumn);
        } else {
            return Constants.Null.STRING;
        }
    }

    @Override
    public Date getDate(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        if (realColumn != COLUMN_NOT_FOUND) {
            return convertOriginal2TargetDate(offset, realColumn);
        } else {
            return Constants.Null.DATE;
        }
    }

    @Override
    public Time getTime(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        if (realColumn != COLUMN_NOT_FOUND) {
            return convertOriginalTime2TargetTime(offset, realColumn);
        } else {
            return Constants.Null.TIME;
        }
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        if (realColumn != COLUMN_NOT_FOUND) {
            return convertOriginal2TargetTimeStamp(offset, realColumn);
        } else {
            return Constants.Null.TIMESTAMP;
        }
    }

    @Override
    public Object getObject(int row, int column) {
        int[] offset = getRealIndex(row, column);
        int realColumn = getDataFrameColumn(offset);
        if (realColumn != COLUMN_NOT_FOUND) {
            if (realColumn == COLUMN_TAGGED) {
                // A tag comes back as the stored Double whatever the union column's type.
                return tagValues[getDataFrameIndex(offset)];
            }
            // The union column's type picks the converter, while each converter switches on the
            // source column's type, so the two types together decide the conversion path.
            return allProjections.get(column).getType().accept(new TypeVisitor<Object>() {
                @Override
                public Object visitBool() {
                    // Bool and string values are returned as read, with no conversion.
                    return dataFrames[getDataFrameIndex(offset)].getBoolean(getDataFrameRow(offset), realColumn);
                }

                @Override
                public Object visitInt() {
                    return CastUtils.toObject(convertOriginal2TargetInt(offset, realColumn));
                }

                @Override
                public Object visitFloat() {
                    return CastUtils.toObject(convertOriginal2TargetFloat(offset, realColumn));
                }

                @Override
                public Object visitLong() {
                    return CastUtils.toObject(convertOriginal2TargetLong(offset, realColumn));
                }

                @Override
                public Object visitDouble() {
                    return CastUtils.toObject(convertOriginal2TargetDouble(offset, realColumn));
                }

                @Override
                public Object visitString() {
                    return dataFrames[getDataFrameIndex(offset)].getString(getDataFrameRow(offset), realColumn);
                }

                @Override
                public Object visitDate() {
                    return convertOriginal2TargetDate(offset, realColumn);
                }

                @Override
                public Object visitTime() {
                    return convertOriginalTime2TargetTime(offset, realColumn);
                }

                @Override
                public Object visitTimestamp() {
                    return convertOriginal2TargetTimeStamp(offset, realColumn);
                }
            });
        } else {
            return Constants.Null.OBJECT;
        }
    }

    /**
     * 统一将不同类型的值按照原始Type读取，并转换为Int值。
     *
     * @param offset
     * @param realColumn
     * @return
     */
    private int convertOriginal2TargetInt(int[] offset, int realColumn) {
        // offset[0] is the frame index. An Int source passes through, Long, Double and Float
        // sources go through CastUtils.toInt, and any other source type, such as String or Date,
        // throws DSUnsupportedException.
        Type originType = getOriginType(offset[0], realColumn);
        switch (originType) {
            case Int: {
                return dataFrames[getDataFrameIndex(offset)].getInt(getDataFrameRow(offset), realColumn);
            }
            case Long: {
                return CastUtils.toInt((dataFrames[getDataFrameIndex(offset)].getLong(getDataFrameRow(offset), realColumn)));
            }

            case Double: {
                return CastUtils.toInt((dataFrames[getDataFrameIndex(offset)].getDouble(getDataFrameRow(offset), realColumn)));
            }
            case Float: {
                return CastUtils.toInt((dataFrames[getDataFrameIndex(offset)].getFloat(getDataFrameRow(offset), realColumn)));
            }
            default: {
                throw new DSUnsupportedException("UnionAllMemOperator unsupported read Int from  " + originType);
            }

        }
    }

    /**
     * 统一将不同类型的值按照原始Type读取，并转换为long值。
     *
     * @param offset
     * @param realColumn
     * @return
     */
    private long convertOriginal2TargetLong(int[] offset, int realColumn) {
        // Same accepted source types as the int path; only a Long source skips the CastUtils step.
        Type originType = getOriginType(offset[0], realColumn);
        switch (originType) {
            case Int: {
                return CastUtils.toLong(dataFrames[getDataFrameIndex(offset)].getInt(getDataFrameRow(offset), realColumn));
            }
            case Long: {
                return dataFrames[getDataFrameIndex(offset)].getLong(getDataFrameRow(offset), realColumn);
            }
            case Double: {
                return CastUtils.toLong(dataFrames[getDataFrameIndex(offset)].getDouble(getDataFrameRow(offset), realColumn));
            }
            case Float: {
                return CastUtils.toLong(dataFrames[getDataFrameIndex(offset)].getFloat(getDataFrameRow(offset), realColumn));
            }
            default: {
                throw new DSUnsupportedException("UnionAllMemOperator unsupported read Long from  " + originType);
            }

        }
    }
    /**
     * 统一将不同类型的值按照原始Type读取，并转换为float值。
     *
     * @param offset
     * @param realColumn
     * @return
     */
    private float convertOriginal2TargetFloat(int[] offset, int realColumn) {
        // A Float source is returned directly, and Int, Long and Double sources go through
        // CastUtils.toFloat.
        Type originType = getOriginType(offset[0], realColumn);
        switch (originType) {
            case Int: {
                return CastUtils.toFloat(dataFrames[getDataFrameIndex(offset)].getInt(getDataFrameRow(offset), realColumn));
            }
            case Long: {
                return CastUtils.toFloat(dataFrames[getDataFrameIndex(offset)].getLong(getDataFrameRow(offset), realColumn));
            }
            case Double: {
                return CastUtils.toFloat(dataFrames[getDataFrameIndex(offset)].getDouble(getDataFrameRow(offset), realColumn));
            }
            case Float: {
                return dataFrames[getDataFrameIndex(offset)].getFloat(getDataFrameRow(offset), realColumn);
            }
            default: {
                throw new DSUnsupportedException("UnionAllMemOperator unsupported read Float from  " + originType);
            }

        }
    }

    /**
     * 统一将不同类型的值按照原始Type读取，并转换为Date值。
     *
     * @param offset
     * @param realColumn
     * @return
     */
    private Date convertOriginal2TargetDate(int[] offset, int realColumn) {
        // Temporal targets accept only Date, Timestamp and Time sources, and a numeric or string
        // source throws; here a Date source is returned as read.
        Type originType = getOriginType(offset[0], realColumn);
        switch (originType) {
            case Date: {
                return dataFrames[getDataFrameIndex(offset)].getDate(getDataFrameRow(offset), realColumn);
            }
            case Timestamp: {
                return CastUtils.toDate((dataFrames[getDataFrameIndex(offset)].getTimestamp(getDataFrameRow(offset), realColumn)));
            }
            case Time: {
                return CastUtils.toDate((dataFrames[getDataFrameIndex(offset)].getTime(getDataFrameRow(offset), realColumn)));
            }
            default: {
                throw new DSUnsupportedException("UnionAllMemOperator unsupported read Date from  " + originType);
            }

        }
    }
    /**
     * 统一将不同类型的值按照原始Type读取，并转换为TimeStamp值。
     *
     * @param offset
     * @param realColumn
     * @return
     */
    private Timestamp convertOriginal2TargetTimeStamp(int[] offset, int realColumn) {
        // A Timestamp source passes through, and Date and Time sources are converted by
        // CastUtils.toTimestamp.
        Type originType = getOriginType(offset[0], realColumn);
        switch (originType) {
            case Date: {
                return CastUtils.toTimestamp(dataFrames[getDataFrameIndex(offset)].getDate(getDataFrameRow(offset), realColumn));
            }
            case Timestamp: {
                return dataFrames[getDataFrameIndex(offset)].getTimestamp(getDataFrameRow(offset), realColumn);
            }
            case Time: {
                return CastUtils.toTimestamp(dataFrames[getDataFrameIndex(offset)].getTime(getDataFrameRow(offset), realColumn));
            }
            default: {
                throw new DSUnsupportedException("UnionAllMemOperator unsupported read TimeStamp from  " + originType);
            }

        }
    }
    /**
     * 统一将不同类型的值按照原始Type读取，并转换为Time值。
     *
     * @param offset
     * @param realColumn
     * @return
     */
    private Time convertOriginalTime2TargetTime(int[] offset, int realColumn) {
        // A Time source passes through, and Date and Timestamp sources go through
        // CastUtils.toTime.
        Type originType = getOriginType(offset[0], realColumn);
        switch (originType) {
            case Date: {
                return CastUtils.toTime(dataFrames[getDataFrameIndex(offset)].getDate(getDataFrameRow(offset), realColumn));
            }
            case Timestamp: {
                return CastUtils.toTime(dataFrames[getDataFrameIndex(offset)].getTimestamp(getDataFrameRow(offset), realColumn));
            }
            case Time: {
                return dataFrames[getDataFrameIndex(offset)].getTime(getDataFrameRow(offset), realColumn);
            }
            default: {
                throw new DSUnsupportedException("UnionAllMemOperator unsupported read Time from  " + originType);
            }

        }
    }
    /**
     * 统一将不同类型的值按照原始Type读取，并转换为Double值。
     *
     * @param offset
     * @param realColumn
     * @return
     */
    private double convertOriginal2TargetDouble(int[] offset, int realColumn) {
        Type originType = getOriginType(offset[0], realColumn);
        switch (originType) {
            case Int: {
                return CastUtils.toDouble(dataFrames[getDataFrameIndex(offset)].getInt(getDataFrameRow(offset), realColumn));
            }
            case Long: {
                return CastUtils.toDouble(dataFrames[getDataFrameIndex(offset)].getLong(getDataFrameRow(offset), realColumn));
            }
            case Double: {
                return dataFrames[getDataFrameIndex(offset)].getDouble(getDataFrameRow(offset), realColumn);
            }
            case Float: {
                return CastUtils.toDouble(dataFrames[getDataFrameIndex(offset)].getFloat(getDataFrameRow(offset), realColumn));
            }
            default: {
                throw new DSUnsupportedException("UnionAllMemOperator unsupported read Double from  " + originType);
            }

        }
    }
}
