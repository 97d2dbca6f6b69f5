/*
 * Computes the gap from a given current time in milliseconds to a date column, in the unit chosen
 * at construction. The argument order is the reverse of CurrentTimeDiffUdf: the time is the start
 * and the date is the end.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.api.operator.common.TimeInterval;
import com.solberix.spider.sparksql.helper.TimeDiffHelper;

import java.util.Date;

import org.apache.spark.sql.api.java.UDF2;

public class SystemTimeDiffUdf implements UDF2<Long, Date, Long> {

    private TimeInterval timeInterval;
    private TimeDiffHelper timeDiffHelper = new TimeDiffHelper();

    public SystemTimeDiffUdf(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public Long call(Long sys, Date tb) throws Exception {
        // A missing current time gives null, while a missing date gives 0.
        if (sys == null) {
            return null;
        }
        if (tb == null) {
            return 0L;
        }
        return timeDiffHelper.calculateTimeDiff(sys, tb.getTime(), timeInterval);
    }
}
