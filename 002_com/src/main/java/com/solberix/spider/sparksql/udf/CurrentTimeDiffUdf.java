/*
 * Computes the gap from a date column to a given current time in milliseconds. TimeDiffHelper does
 * the work in the unit chosen at construction, with the date as start and the time as end.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.api.operator.common.TimeInterval;
import com.solberix.spider.sparksql.helper.TimeDiffHelper;

import java.util.Date;

import org.apache.spark.sql.api.java.UDF2;

public class CurrentTimeDiffUdf implements UDF2<Date, Long, Long> {

    TimeInterval timeInterval;
    private TimeDiffHelper timeDiffHelper = new TimeDiffHelper();

    public CurrentTimeDiffUdf(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public Long call(Date tb, Long sys) throws Exception {
        // A missing current time gives null, while a missing date gives 0.
        if (sys == null) {
            return null;
        }
        if (tb == null) {
            return 0L;
        }
        return timeDiffHelper.calculateTimeDiff(tb.getTime(), sys, timeInterval);
    }
}
