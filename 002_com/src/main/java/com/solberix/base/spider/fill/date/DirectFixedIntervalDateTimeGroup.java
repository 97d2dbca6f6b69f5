/*
 * Date groups whose steps have a fixed length in milliseconds. Both inputs go through the
 * subclass's format before being compared. getNext adds gap times getIntervalMills to the raw
 * date.
 */
package com.solberix.base.spider.fill.date;

import java.sql.Date;
import java.util.Calendar;

public abstract class DirectFixedIntervalDateTimeGroup extends DirectDateTimeGroup
        implements DirectFixedIntervalTimeGroup {

    /**
     * 按固定间隔计算两个时间之间相差的间隔数
     */
    @Override
    public long diff(Object start, Object end) {
        Date startDate = format(start);
        Date endDate = format(end);
        // Returns start minus end in whole intervals, truncated toward zero: a 1.5-day gap with a
        // one-day interval gives 1.
        return (startDate.getTime() - endDate.getTime()) / getIntervalMills() ;
    }

    protected Calendar getCalendarByDate(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    @Override
    public Date getNext(Object o, int gap) {
        return new Date(((Date)o).getTime() + gap * getIntervalMills());
    }
}
