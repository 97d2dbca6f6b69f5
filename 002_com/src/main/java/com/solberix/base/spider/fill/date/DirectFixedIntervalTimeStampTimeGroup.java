/*
 * Timestamp counterpart of the fixed-interval date group. diff divides the difference of the two
 * formatted timestamps by getIntervalMills, and getNext moves the raw timestamp by gap intervals.
 */
package com.solberix.base.spider.fill.date;

import java.sql.Timestamp;

public abstract class DirectFixedIntervalTimeStampTimeGroup extends DirectTimeStampTimeGroup
		implements DirectFixedIntervalTimeGroup{
	@Override
	public long diff(Object start, Object end) {
		Timestamp timestampStart = format(start);
		Timestamp timestampEnd = format(end);
		// Start minus end, truncated toward zero to whole intervals.
		return (timestampStart.getTime() - timestampEnd.getTime()) / getIntervalMills() ;
	}

	@Override
	public Timestamp getNext(Object o, int gap) {
		return new Timestamp(((Timestamp)o).getTime() + gap * getIntervalMills());
	}
}
