/*
 * DateFilterOptimizer's rewrite of date conditions must leave a greater-than and a between on a
 * Timestamp field unchanged when a bound is a day start. The test relies on the conditions' own
 * equality.
 */
package com.solberix.spider.filter;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import org.junit.Test;

import java.sql.Timestamp;

import static org.junit.Assert.assertEquals;

/**
 * The rewrite of date conditions before a spider filter is built: on a Timestamp field a day-start
 * bound must keep matching the later times of that day as the condition itself does.
 */
public class DateFilterOptimizerTest {

    private static final FieldProjection ORDERED = BaseProjections.field("ordered", Type.Timestamp);
    /**
     * The bound is midnight, so the later times of that day are the ones a cut to the date would
     * lose.
     */
    private static final Timestamp DAY_START = Timestamp.valueOf("2020-03-05 00:00:00");

    @Test
    public void dayStartBoundsOnATimestampFieldAreNotCutToTheDate() {
        Condition greater = BaseRestrictions.gt(ORDERED, DAY_START);
        // Equality with the input means the optimizer handed back an equal condition, which proves
        // that no bound was changed.
        assertEquals(greater, new DateFilterOptimizer().optimize(greater));
        Condition between = BaseRestrictions.between(ORDERED, Timestamp.valueOf("2020-03-01 00:00:00"), DAY_START);
        // Here the day start is the upper bound of the range.
        assertEquals(between, new DateFilterOptimizer().optimize(between));
    }
}
