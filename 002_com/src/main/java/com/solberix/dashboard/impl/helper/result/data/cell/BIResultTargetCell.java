/*
 * Holds one target cell: a column's id and type with the number read for it in the current row. It
 * mirrors the dimension cell, but equality checks the concrete class first, so a target cell and a
 * dimension cell with the same column and value stay unequal.
 */
package com.solberix.dashboard.impl.helper.result.data.cell;

import com.solberix.dashboard.impl.helper.result.data.BIResultCellValue;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfo;
import com.fr.stable.AssistUtils;

public class BIResultTargetCell implements BIResultCell {
	private ColumnInfo columnInfo;
	private BIResultCellValue value;

	public BIResultTargetCell(ColumnInfo columnInfo, BIResultCellValue value) {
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
		return obj instanceof BIResultTargetCell
				&& AssistUtils.equals(getColumnInfo(), ((BIResultTargetCell) obj).getColumnInfo())
				&& AssistUtils.equals(getValue(), ((BIResultTargetCell) obj).getValue());
	}

	@Override
	public int hashCode() {
		// Hash is built from the same two parts that equals compares, so equal cells always hash
		// alike.
		return AssistUtils.hashCode(getColumnInfo(), getValue());
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
