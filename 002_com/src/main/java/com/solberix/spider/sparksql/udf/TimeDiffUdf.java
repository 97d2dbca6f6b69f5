/*
 * Computes the gap between two dates in the unit chosen at construction, using TimeDiffHelper. The
 * given current time stands in for whichever date is missing.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.api.operator.common.TimeInterval;
import com.solberix.spider.sparksql.helper.TimeDiffHelper;

import java.util.Date;

import org.apache.spark.sql.api.java.UDF3;

public class TimeDiffUdf implements UDF3<Date, Date, Long, Long> {

    private TimeInterval timeInterval;
    private TimeDiffHelper timeDiffHelper = new TimeDiffHelper();

    public TimeDiffUdf(TimeInterval timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public Long call(Date start, Date end, Long now) throws Exception {
        // The result is null only when a date is missing and there is no current time to use. When
        // both dates are present, now is ignored and may be null.
        if (now == null && (start == null || end == null)) {
            return null;
        }
        long curStartDate = start == null ? now : start.getTime();
        long curEndDate = end == null ? now : end.getTime();
        return timeDiffHelper.calculateTimeDiff(curStartDate, curEndDate, timeInterval);
    }
}
