/*
 * Streams a source entity's own rows, exposing only the output projections, each matched by name
 * to an entity field. The constructor records, for each projection, the field's position in the
 * row array and the projection's type. It registers the iterator's cancel with the current cancel
 * context, if one exists, and opens the iterator. next() pulls the following row into cur. The
 * typed getters read cur through those positions and convert with CastUtils, wrapping conversion
 * errors in RuntimeEngineException. The row argument is ignored because only the current row is
 * held.
 */
package com.solberix.spider.common.impl.datasource.stream;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.concurrent.future.cancel.CancelContextManager;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

public class SourceEntityStreamDataModel implements StreamDataModel {
	/**
	 * offset[i] is the index in the iterator's row array that holds output column i.
	 */
	private int[] offset;
	private RowIterator rowIterator;
	private Object[] cur;
	private Type[] types;

	public SourceEntityStreamDataModel(SourceEntity sourceEntity, List<Projection> outputProjections) {
		int projectionCount = outputProjections.size();
		this.rowIterator = sourceEntity.getRowIterator();
		List<Field> fields = sourceEntity.getFields();

		offset = new int[projectionCount];
		types = new Type[projectionCount];
		for (int i = 0; i < projectionCount; i++) {
			for (int j = 0; j < fields.size(); j++) {
				// The first field with an equal name wins; the stored type is the projection's,
				// not the field's.
				if (outputProjections.get(i).getName().equals(fields.get(j).getName())) {
					types[i] = outputProjections.get(i).getType();
					offset[i] = j;
					break;
				}
			}
		}
		// Registered only when a cancel context is current; the action cancels the row iterator
		// and reports true.
		CancelContextManager.getCurrentContext().ifPresent(cancelContext -> cancelContext.registerCancelAction(() -> {
			rowIterator.cancel();
			return true;
		}));

		// The iterator is opened during construction, so the caller owns it from here and must
		// call close().
		rowIterator.open();
	}


	@Override
	public void close() {
		rowIterator.close();
	}

	@Override
	public boolean next() {
		if (rowIterator.hasNext()) {
			// cur is replaced on every advance and is null until the first successful next().
			cur = rowIterator.next();
			return true;
		}
		return false;
	}

	@Override
	public int getColumnSize() {
		return offset.length;
	}

	@Override
	public int getRowSize() {
		// Zero because the number of rows is not known in advance.
		return 0;
	}

	@Override
	public int compareValue(int column, int row1, int row2) {
		return 0;
	}

	private Object dataOfColumn(int column) {
		// An out-of-range column yields null, which CastUtils then converts; for example, column 5
		// of a three-projection model reads null.
		if (column < 0 || column >= offset.length) {
			return null;
		}
		return cur[offset[column]];
	}

	@Override
	public boolean getBoolean(int row, int column) {
		try {
			return CastUtils.toBoolean(dataOfColumn(column));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	@Override
	public int getInt(int row, int column) {
		try {
			return CastUtils.toInt(dataOfColumn(column));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	@Override
	public long getLong(int row, int column) {
		try {
			return CastUtils.toLong(dataOfColumn(column));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	@Override
	public float getFloat(int row, int column) {
		try {
			return CastUtils.toFloat(dataOfColumn(column));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	@Override
	public double getDouble(int row, int column) {
		try {
			return CastUtils.toDouble(dataOfColumn(column));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	@Override
	public String getString(int row, int column) {
		try {
			return CastUtils.toString(dataOfColumn(column));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	@Override
	public Date getDate(int row, int column) {
		try {
			return CastUtils.toDate(dataOfColumn(column));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	@Override
	public Time getTime(int row, int column) {
		try {
			return CastUtils.toTime(dataOfColumn(column));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	@Override
	public Timestamp getTimestamp(int row, int column) {
		try {
			return CastUtils.toTimestamp(dataOfColumn(column));
		} catch (Exception e) {
			throw handleException(e);
		}
	}

	@Override
	public Object getObject(int row, int column) {
		// Numeric types use the boxed CastUtils converters, while the other listed types reuse the
		// typed getters; any unlisted type returns the raw cell unchanged.
		switch (types[column]) {
			case Bool:
				return getBoolean(row, column);
			case Date:
				return getDate(row, column);
			case Double:
				return CastUtils.toDoubleObject(dataOfColumn(column));
			case Float:
				return CastUtils.toFloatObject(dataOfColumn(column));
			case Int:
				return CastUtils.toIntObject(dataOfColumn(column));
			case Long:
				return CastUtils.toLongObject(dataOfColumn(column));
			case String:
				return getString(row, column);
			case Timestamp:
				return getTimestamp(row, column);
			case Time:
				return getTime(row, column);
			default:
				return dataOfColumn(column);
		}
	}

	private RuntimeException handleException(Exception e) {
		// Keeps the original exception as the cause; the getters throw what this returns.
		return new RuntimeEngineException("fail to get column in iterator", e);
	}
}
