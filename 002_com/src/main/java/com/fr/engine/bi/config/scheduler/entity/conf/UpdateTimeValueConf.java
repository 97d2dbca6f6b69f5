/*
 * Persistable copy of an UpdateTimeValue, holding year, month, day, hour, minute and second as
 * integers that each start at 0. UpdateTimeObjectValueConf fills it field by field from an
 * UpdateTimeValue, and toValue builds a new UpdateTimeValue from the stored fields, so the two
 * form a round trip.
 */
package com.fr.engine.bi.config.scheduler.entity.conf;

import com.solberix.conf.internalimp.update.UpdateTimeValue;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class UpdateTimeValueConf extends UniqueKey {


	@Identifier("day")
	private Conf<Integer> day = Holders.simple(0);

	@Identifier("hour")
	private Conf<Integer> hour = Holders.simple(0);

	@Identifier("minute")
	private Conf<Integer> minute = Holders.simple(0);

	@Identifier("month")
	private Conf<Integer> month = Holders.simple(0);

	@Identifier("second")
	private Conf<Integer> second = Holders.simple(0);

	@Identifier("year")
	private Conf<Integer> year = Holders.simple(0);

	public void setDay(int day) {
		this.day.set(day);
	}


	public int getDay() {
		return this.day.get();
	}

	public void setHour(int hour) {
		this.hour.set(hour);
	}

	public int getHour() {
		return this.hour.get();
	}

	public void setMinute(int minute) {
		this.minute.set(minute);
	}

	public int getMinute() {
		return this.minute.get();
	}

	public void setMonth(int month) {
		this.month.set(month);
	}

	public int getMonth() {
		return this.month.get();
	}

	public void setSecond(int second) {
		this.second.set(second);
	}

	public int getSecond() {
		return this.second.get();
	}

	public void setYear(int year) {
		this.year.set(year);
	}

	public int getYear() {
		return this.year.get();
	}

	/**
	 * Each call creates a new UpdateTimeValue, so changes to the returned object do not reach this
	 * conf. Fields are copied without range checks, so a stored month of 0 comes back as 0.
	 */
	public UpdateTimeValue toValue() {
		UpdateTimeValue value = new UpdateTimeValue();
		value.setDay(getDay());
		value.setHour(getHour());
		value.setMinute(getMinute());
		value.setMonth(getMonth());
		value.setSecond(getSecond());
		value.setYear(getYear());

		return value;
	}
}
