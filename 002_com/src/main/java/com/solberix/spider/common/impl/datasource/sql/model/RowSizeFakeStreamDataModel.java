/*
 * Stands in for a result with a known row count and no columns: next() reports exactly size rows,
 * and every getter returns a Constants.Null sentinel whatever row or column is asked for.
 */
package com.solberix.spider.common.impl.datasource.sql.model;

import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.constant.Constants;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class RowSizeFakeStreamDataModel implements StreamDataModel {
	private int size;
	private int index = 0;

	public RowSizeFakeStreamDataModel(int size) {
		this.size = size;
	}

	@Override
	public void close() {

	}

	@Override
	public boolean next() {
		// Post-increment: with size 2, the calls compare 0<2 and 1<2 (both true), then 2<2
		// (false). Later calls stay false, and a size of zero or less gives false at once.
		return index++ < size;
	}

	@Override
	public int getColumnSize() {
		// Zero columns while getRowSize still reports size, so callers can count rows but read no
		// real values.
		return 0;
	}

	@Override
	public int getRowSize() {
		return size;
	}

	@Override
	public int compareValue(int column, int row1, int row2) {
		return 0;
	}


	@Override
	public boolean getBoolean(int row, int column) {
		// Boolean has no null sentinel here, so false is returned.
		return false;
	}

	@Override
	public int getInt(int row, int column) {
		return Constants.Null.INT;
	}

	@Override
	public long getLong(int row, int column) {
		return Constants.Null.LONG;
	}

	@Override
	public float getFloat(int row, int column) {
		return Constants.Null.FLOAT;
	}

	@Override
	public double getDouble(int row, int column) {
		return Constants.Null.DOUBLE;
	}

	@Override
	public String getString(int row, int column) {
		return Constants.Null.STRING;
	}

	@Override
	public Date getDate(int row, int column) {
		return Constants.Null.DATE;
	}

	@Override
	public Time getTime(int row, int column) {
		return Constants.Null.TIME;
	}

	@Override
	public Timestamp getTimestamp(int row, int column) {
		return Constants.Null.TIMESTAMP;
	}

	@Override
	public Object getObject(int row, int column) {
		return Constants.Null.OBJECT;
	}
}
