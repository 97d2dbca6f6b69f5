/*
 * Presents another column through a per-thread FunctionCast. Every typed getter passes the wrapped
 * column and the row to the FunctionCast held by the calling thread and returns its answer. The
 * wrapper stores no rows itself, so its size follows the wrapped column, while its metadata
 * reports the type given at construction.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.spider.db.table.function.FunctionCast;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class FunctionColumnar extends AbstractColumnar {
	private Type type;
	/**
	 * get() is called on every getter call, so each thread works with whatever FunctionCast this
	 * ThreadLocal supplies for that thread.
	 */
	private ThreadLocal<FunctionCast> castThreadLocal;
	/**
	 * Source column. Every getter reads through it, and getSize and getMeta take its row count.
	 */
	private Columnar columnar;

	public FunctionColumnar(Type type, ThreadLocal<FunctionCast> castThreadLocal, Columnar columnar) {
		this.type = type;
		this.castThreadLocal = castThreadLocal;
		this.columnar = columnar;
	}

	@Override
	public ColumnMeta getMeta() {
		// Takes the type from the constructor, not from the wrapped column, so the reported type
		// can differ from the source's while the row count matches it.
		return ColumnMetaImpl.Seq(type, columnar.getSize());
	}

	@Override
	public boolean getBool(int row) {
		return castThreadLocal.get().getBool(columnar, row);
	}

	@Override
	public int getInt(int row) {
		return castThreadLocal.get().getInt(columnar, row);
	}

	@Override
	public double getDouble(int row) {
		return castThreadLocal.get().getDouble(columnar, row);
	}

	@Override
	public long getLong(int row) {
		return castThreadLocal.get().getLong(columnar, row);
	}

	@Override
	public float getFloat(int row) {
		return castThreadLocal.get().getFloat(columnar, row);
	}

	@Override
	public String getString(int row) {
		return castThreadLocal.get().getString(columnar, row);
	}

	@Override
	public Date getDate(int row) {
		return castThreadLocal.get().getDate(columnar, row);
	}

	@Override
	public Time getTime(int row) {
		return castThreadLocal.get().getTime(columnar, row);
	}

	@Override
	public Timestamp getTimestamp(int row) {
		return castThreadLocal.get().getTimestamp(columnar, row);
	}

	@Override
	public Object getObject(int row) {
		return castThreadLocal.get().getObject(columnar, row);
	}

	@Override
	public int getSize() {
		return columnar.getSize();
	}

	@Override
	public int compare(int row1, int row2) {
		// Compares the cast results as objects, so ordering follows the function's output rather
		// than the wrapped column's own compare.
		return CompareUtils.compare(getObject(row1), getObject(row2));
	}
}
