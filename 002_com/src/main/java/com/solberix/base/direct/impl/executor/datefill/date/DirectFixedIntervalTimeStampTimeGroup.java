/*
 * Timestamp counterpart of the fixed-interval date group. diff formats both values and divides
 * their millisecond gap by the subclass's interval, and getNext adds interval steps of that
 * length.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import java.sql.Timestamp;

public abstract class DirectFixedIntervalTimeStampTimeGroup extends DirectTimeStampTimeGroup implements DirectFixedIntervalTimeGroup {


    @Override
    public long diff(Object start, Object end) {
        Timestamp start1 = this.format(start);
        Timestamp end1 = this.format(end);
        return (start1.getTime() - end1.getTime()) / getIntervalMills();
    }


    @Override
    public Timestamp getNext(Object currentValue, int interval) {
        return new Timestamp((((Timestamp) currentValue).getTime() + interval * getIntervalMills()) );
    }
}
