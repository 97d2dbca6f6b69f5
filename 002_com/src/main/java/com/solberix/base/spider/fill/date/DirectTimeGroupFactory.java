/*
 * Maps a DateFillGroup constant to a new DirectTimeGroup instance, creating a fresh object on
 * every call. Single-field groups (year, season, month, weekday, week count, day, hour, minute,
 * second) get integer implementations, and multi-field groups get their own classes. A null
 * argument makes the enum switch throw NullPointerException.
 */
package com.solberix.base.spider.fill.date;

import com.solberix.base.spider.fill.DateFillGroup;
import com.solberix.exception.EngineException;

public class DirectTimeGroupFactory {

	public static DirectTimeGroup find(DateFillGroup dateType) {
		switch (dateType) {
			case YEAR:
				return new DirectYearTimeGroup();
			case SEASON:
				return new DirectSeasonTimeGroup();
			case MONTH:
				return new DirectMonthTimeGroup();
			case WEEKDAY:
				return new DirectWeekDayTimeGroup();
			case WEEK_COUNT:
				return new DirectWeekCountTimeGroup();
			case DAY:
				return new DirectDayTimeGroup();
			case HOUR:
				return new DirectHourTimeGroup();
			case MINUTE:
				return new DirectMinuteTimeGroup();
			case SECOND:
				return new DirectSecondTimeGroup();


			// From here on, the groups combine several fields and work on date values instead of
			// integers.
			case YEAR_SEASON:
				return new DirectYSTimeGroup();
			case YEAR_MONTH:
				return new DirectYMTimeGroup();
			case YEAR_WEEK_COUNT:
				return new DirectYWTimeGroup();
			case DATE:
				return new DirectYMDTimeGroup();
			case YEAR_MONTH_DAY_HOUR:
				return new DirectYMDHTimeGroup();
			case YEAR_MONTH_DAY_HOUR_MINUTE:
				return new DirectYMDHMTimeGroup();
			case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
				return new DirectYMDHMSTimeGroup();
			case MONTH_DAY:
				return new DirectMDTimeGroup();
			// Any constant without a case ends here with EngineException.
			default:
				throw new EngineException("wrong dateType");
		}
	}
}
