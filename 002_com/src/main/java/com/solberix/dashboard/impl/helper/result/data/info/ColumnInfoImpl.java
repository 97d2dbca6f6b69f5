/*
 * Value object pairing a column id with its data type. Two instances are equal when both id and
 * type match through AssistUtils, and the hash uses the same pair, so instances can be compared
 * across rows or used as keys.
 */
package com.solberix.dashboard.impl.helper.result.data.info;

import com.fr.stable.AssistUtils;

public class ColumnInfoImpl implements ColumnInfo {
	private String id;
	private DimensionDataType type;

	public ColumnInfoImpl(String id, DimensionDataType type) {
		this.id = id;
		this.type = type;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public DimensionDataType getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ColumnInfoImpl
				&& AssistUtils.equals(id, ((ColumnInfoImpl) obj).id)
				&& AssistUtils.equals(type, ((ColumnInfoImpl) obj).type);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(id, type);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
