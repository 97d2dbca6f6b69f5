/*
 * Holds one dimension cell: the column's id and type plus the dimension value found in that row.
 * Equality needs the same concrete class, equal column info and an equal value. A dimension cell
 * therefore never equals a target cell, even when column and value agree, and this carries into
 * rows compared through their cell lists.
 */
package com.solberix.dashboard.impl.helper.result.data.cell;

import com.solberix.dashboard.impl.helper.result.data.BIResultCellValue;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfo;
import com.fr.stable.AssistUtils;

public class BIResultDimensionCell implements BIResultCell {
	private ColumnInfo columnInfo;
	private BIResultCellValue value;

	public BIResultDimensionCell(ColumnInfo columnInfo, BIResultCellValue value) {
		this.columnInfo = columnInfo;
		this.value = value;
	}

	@Override
	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}

	@Override
	public BIResultCellValue getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof BIResultDimensionCell
				&& AssistUtils.equals(getColumnInfo(), ((BIResultDimensionCell) obj).getColumnInfo())
				&& AssistUtils.equals(getValue(), ((BIResultDimensionCell) obj).getValue());
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(getColumnInfo(), getValue());
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
