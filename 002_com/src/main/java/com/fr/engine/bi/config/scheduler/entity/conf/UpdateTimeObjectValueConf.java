/*
 * Stores an integer type and a value object in one of three persistable slots, chosen by the
 * value's runtime class. An UpdateTimeValue is copied field by field into a nested
 * UpdateTimeValueConf, a String is kept as it is, and anything else is written as JSON with the
 * ConfObjectMappers mapper. The runtime class is recorded first and drives getObjectValue, which
 * reads the matching slot back. It rebuilds an UpdateTimeValue through toValue or parses the JSON
 * into the recorded class.
 */
package com.fr.engine.bi.config.scheduler.entity.conf;

import com.solberix.conf.internalimp.update.UpdateTimeValue;
import com.solberix.spider.conf.internalimp.config.ConfObjectMappers;
import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;

public class UpdateTimeObjectValueConf extends UniqueKey {

	@Identifier("type")
	private Conf<Integer> type = Holders.simple(0);

	@Identifier("timeValue")
	private Conf<UpdateTimeValueConf> timeValue = Holders.obj(null, UpdateTimeValueConf.class);

	@Identifier("strinngValue")
	private Conf<String> stringValue = Holders.simple(null);

	@Identifier("objectStringValue")
	private Conf<String> objectStringValue = Holders.simple(null);

	@Identifier("objectClass")
	private Conf<Class> objectClass = Holders.simple(null);

	public void setType(int type) {
		this.type.set(type);
	}

	public int getType() {
		return this.type.get();
	}


	public void setObjectValue(Object value) {

		// Null input clears the recorded class, which makes getObjectValue return null while the
		// old slot contents stay in place.
		if (NullUtils.isNull(value)) {
			setObjectClass(null);
			return;
		}

		// The class is recorded before any slot is written, so it changes even when the JSON
		// branch below fails.
		setObjectClass(value.getClass());

		if (value instanceof UpdateTimeValue) {
			// Copies day, hour, minute, second, month and year into a new conf so that they are
			// stored as separate integers.
			UpdateTimeValueConf conf = new UpdateTimeValueConf();
			UpdateTimeValue updateTimeValue = (UpdateTimeValue) value;
			conf.setDay(updateTimeValue.getDay());
			conf.setHour(updateTimeValue.getHour());
			conf.setMinute(updateTimeValue.getMinute());
			conf.setSecond(updateTimeValue.getSecond());
			conf.setMonth(updateTimeValue.getMonth());
			conf.setYear(updateTimeValue.getYear());

			setTimeValue(conf);
		} else if (value instanceof String) {
			setStringValue((String) value);

		} else {
			try {
				String objectString = ConfObjectMappers.mapper().writeValueAsString(value);
				setObjectStringValue(objectString);
			} catch (JsonProcessingException e) {
				FineLoggerFactory.getLogger().debug(e.getMessage(), e);
			}
		}
	}

	public Object getObjectValue() {

		Class clazz = getObjectClass();

		if (NullUtils.isNull(clazz)) {
			return null;
		}

		// Exact class comparisons pick the slot: String returns the stored string and
		// UpdateTimeValue returns a fresh value rebuilt by toValue. Any other class falls through
		// to JSON parsing.
		if (isEqualClass(clazz, String.class)) {
			return this.stringValue.get();
		} else if (isEqualClass(clazz, UpdateTimeValue.class)) {
			return this.timeValue.get().toValue();
		}

		String sv = objectStringValue.get();

		// Parses the stored JSON into a new instance of the recorded class; a read failure is
		// logged at debug level and yields null.
		try {
			return ConfObjectMappers.mapper().readValue(sv, clazz);
		} catch (IOException e) {
			FineLoggerFactory.getLogger().debug(e.getMessage(), e);
		}

		return null;
	}

	/**
	 * Returns true when both classes are the same or both are null, and false when only one is
	 * null.
	 */
	private boolean isEqualClass(Class clazz1, Class clazz2) {
		if (clazz1 == clazz2)
			return true;
		if (clazz1 == null || clazz2 == null)
			return false;
		return clazz1.equals(clazz2);
	}

	/**
	 * These slot accessors are private, so outside code goes through setObjectValue and
	 * getObjectValue, which keep each slot paired with its recorded class.
	 */
	private void setTimeValue(UpdateTimeValueConf timeValue) {
		this.timeValue.set(timeValue);
	}

	private UpdateTimeValueConf getTimeValue() {
		return this.timeValue.get();
	}

	private void setStringValue(String stringValue) {
		this.stringValue.set(stringValue);
	}

	private String getStringValue() {
		return this.stringValue.get();
	}

	private void setObjectStringValue(String objectStringValue) {
		this.objectStringValue.set(objectStringValue);
	}

	private String getObjectStringValue() {
		return this.objectStringValue.get();
	}

	private void setObjectClass(Class clazz) {
		this.objectClass.set(clazz);
	}

	private Class getObjectClass() {
		return this.objectClass.get();
	}
}
