/*
 * Narrows the return types of getNext and format to java.sql.Date for time groups whose values are
 * dates, leaving all three methods abstract.
 */
package com.solberix.base.direct.impl.executor.datefill.date;

import java.sql.Date;


public abstract class DirectDateTimeGroup implements DirectTimeGroup {
    @Override
    public abstract long diff(Object value1, Object value2);

    @Override
    public abstract Date getNext(Object currentValue, int interval);

    @Override
    public abstract Date format(Object value);

}
