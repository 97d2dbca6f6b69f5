/*
 * Computes, for each row, the time difference between a date taken from one column and a fixed
 * current time given at construction, expressed in the given TimeInterval. calculateColumnIndex
 * must run first to resolve the column's position and type. Every numeric read and calculateObject
 * go through calculateLong, which hands the row date, currentTime and interval to QuickTimeUtils.
 * Boolean, String and date-typed reads throw DSUnsupportedException.
 */
package com.solberix.spider.impl.fast.addcolumn.function;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.constant.Type;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.utils.QuickTimeUtils;
import com.solberix.spider.sparksql.helper.TimeDiffHelper;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class AddCurrentTimeDiffColumnFunction implements AddColFunction {
    private String targetFiled;
    private int beginIndex;
    private Type beginType;
    /**
     * Epoch milliseconds fixed at construction; it serves as both the comparison point and the
     * fallback date, so every row is measured against the same instant.
     */
    private long currentTime;
    private TimeInterval timeInterval;
    private TimeDiffHelper timeDiffHelper;

    public AddCurrentTimeDiffColumnFunction(String targetFiled, long currentTime, TimeInterval timeInterval) {
        this.targetFiled = targetFiled;
        this.currentTime = currentTime;
        this.timeInterval = timeInterval;
        timeDiffHelper = new TimeDiffHelper();
    }

    public String getTargetFiled() {
        return targetFiled;
    }

    public int getBeginIndex() {
        return beginIndex;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    public boolean calculateBool(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddCurrentTimeDiffColumnFunction unsupported read bool " + targetFiled);
    }

    @Override
    public int calculateInt(int row, DataFrame dataFrame) {
        // Narrows the long difference through CastUtils; the float and double reads below widen it
        // instead.
        return CastUtils.toInt(calculateLong(row, dataFrame));
    }

    @Override
    public float calculateFloat(int row, DataFrame dataFrame) {
        return calculateLong(row, dataFrame);
    }

    @Override
    public long calculateLong(int row, DataFrame dataFrame) {
        return QuickTimeUtils.calculateCurrentTimeDiff(timeDiffHelper, getDate(row, dataFrame), currentTime, timeInterval);
    }

    @Override
    public double calculateDouble(int row, DataFrame dataFrame) {
        return calculateLong(row, dataFrame);
    }

    @Override
    public String calculateString(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddCurrentTimeDiffColumnFunction unsupported read String " + targetFiled);
    }

    @Override
    public Date calculateDate(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddCurrentTimeDiffColumnFunction unsupported read Date " + targetFiled);
    }

    @Override
    public Time calculateTime(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddCurrentTimeDiffColumnFunction unsupported read Time " + targetFiled);
    }

    @Override
    public Timestamp calculateTimestamp(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddCurrentTimeDiffColumnFunction unsupported read Timestamp " + targetFiled);
    }

    @Override
    public Object calculateObject(int row, DataFrame dataFrame) {
        // Boxes the long result, so the objects this function produces are Long.
        return calculateLong(row, dataFrame);
    }

    @Override
    public void calculateColumnIndex(Schema schema) {
        // A result of -1 means the column is absent from the schema; the type is then set to Date
        // without reading projections, and getDate never reads the column.
        beginIndex = schema.index(targetFiled);
        if (beginIndex == -1) {
            beginType = Type.Date;
        } else {
            beginType = schema.getAllProjections().get(beginIndex).getType();
        }
    }

    private java.util.Date getDate(int row, DataFrame dataFrame) {
        // With no source column, every row uses currentTime as its date, so the row date and the
        // comparison point are the same instant.
        if (beginIndex == -1) {
            return new java.util.Date(getCurrentTime());
        }
        java.util.Date date = QuickTimeUtils.getDate(row, dataFrame, beginType, beginIndex);
        // A null cell also falls back to currentTime instead of passing null into the difference
        // calculation.
        if (NullUtils.isNull(date)) {
            date = new java.util.Date(getCurrentTime());
        }
        return date;
    }
}
