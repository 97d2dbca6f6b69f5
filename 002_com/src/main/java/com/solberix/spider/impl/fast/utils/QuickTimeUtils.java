/*
 * Helpers for time columns of a DataFrame. They read one cell as a Date according to the column's
 * declared type, create add-column functions that compute time differences, and compute a
 * difference in a chosen interval from millisecond timestamps through a TimeDiffHelper.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.api.operator.common.TimeDiffType;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.impl.fast.addcolumn.function.AddColFunction;
import com.solberix.spider.impl.fast.addcolumn.function.AddCurrentTimeDiffColumnFunction;
import com.solberix.spider.impl.fast.addcolumn.function.AddTimeDiffColumnFunction;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.sparksql.helper.TimeDiffHelper;

import java.time.Clock;
import java.util.Date;

public class QuickTimeUtils {


    /**
     * Dispatches on colType with a TypeVisitor. Only date, time and timestamp columns are read,
     * each through its own DataFrame getter with row and colIndex passed unchanged; every other
     * type throws DSUnsupportedException rather than converting.
     */
    public static Date getDate(int row, DataFrame dataFrame, Type colType, int colIndex) {

        return colType.accept(new TypeVisitor<Date>() {
            @Override
            public Date visitBool() {
                throw new DSUnsupportedException("Unsupported getDate from bool" + colType);
            }

            @Override
            public Date visitInt() {
                throw new DSUnsupportedException("Unsupported getDate from int" + colType);
            }

            @Override
            public Date visitFloat() {
                throw new DSUnsupportedException("Unsupported getDate from float" + colType);

            }

            @Override
            public Date visitLong() {
                throw new DSUnsupportedException("Unsupported getDate from long" + colType);

            }

            @Override
            public Date visitDouble() {
                throw new DSUnsupportedException("Unsupported getDate from double" + colType);

            }

            @Override
            public Date visitString() {
                throw new DSUnsupportedException("Unsupported getDate from String" + colType);

            }

            @Override
            public Date visitDate() {
                return dataFrame.getDate(row, colIndex);

            }

            @Override
            public Date visitTime() {
                return dataFrame.getTime(row, colIndex);

            }

            @Override
            public Date visitTimestamp() {
                return dataFrame.getTimestamp(row, colIndex);

            }
        });
    }

    public static AddColFunction handleGetTimeDiff(String beginTimeField, String endTimeField, TimeInterval timeInterval, TimeDiffType timeDiffType) {
        return new AddTimeDiffColumnFunction(beginTimeField, endTimeField, timeInterval, timeDiffType);
    }

    public static AddColFunction handleGetCurrentTimeDiff(String targetFiled, TimeInterval timeInterval) {
        // The current instant is read once, when the function is built, so every row it later
        // processes is measured against the same moment from the system clock.
        return new AddCurrentTimeDiffColumnFunction(targetFiled, Clock.systemDefaultZone().instant().toEpochMilli(), timeInterval);
    }

    /**
     * Converts both Dates to epoch milliseconds and leaves the interval arithmetic to
     * timeDiffHelper; a null Date fails on getTime.
     */
    public static long calculateTimeDiff(TimeDiffHelper timeDiffHelper, Date beginTimestamp, Date endTimestamp, TimeInterval timeInterval) {

        return timeDiffHelper.calculateTimeDiff(beginTimestamp.getTime(), endTimestamp.getTime(), timeInterval);
    }


    /**
     * Works like calculateTimeDiff, but the end point is already an epoch millisecond value, such
     * as the instant captured by handleGetCurrentTimeDiff.
     */
    public static long calculateCurrentTimeDiff(TimeDiffHelper timeDiffHelper, Date beginTimestamp, long currentTime, TimeInterval timeInterval) {

        return timeDiffHelper.calculateTimeDiff(beginTimestamp.getTime(), currentTime, timeInterval);
    }

}
