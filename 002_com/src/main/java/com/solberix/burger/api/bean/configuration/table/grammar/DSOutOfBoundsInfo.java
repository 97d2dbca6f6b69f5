/*
 * Records a size overrun found by the grammar check: the current row and column counts of a table,
 * the limit that was reached and an error-type string that tells which bound it was. rowSize and
 * limit are doubles while columnSize is an int. Equality, hashing and clone each cover all four
 * values.
 */
package com.solberix.burger.api.bean.configuration.table.grammar;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class DSOutOfBoundsInfo implements Bean {
	/**
	 * 当前表的列
	 */
	private int columnSize;
	/**
	 * 当前表的行
	 */
	private double rowSize;
	/**
	 * 错误类型，行达到上线，亦或者列达到上限
	 */
	private String errorType;
	/**
	 * 行、列的 上限值,与errorType相比较，可以作为错误提示信息
	 */
	private double limit;

	public DSOutOfBoundsInfo() {
	}

	/**
	 * The argument order is rowSize, columnSize, limit, errorType, which differs from the field
	 * declaration order, so callers must pass the row count first.
	 */
	public DSOutOfBoundsInfo(double rowSize, int columnSize, double limit, String errorType) {
		this.rowSize = rowSize;
		this.columnSize = columnSize;
		this.limit = limit;
		this.errorType = errorType;
	}

	public double getRowSize() {
		return rowSize;
	}

	public void setRowSize(double rowSize) {
		this.rowSize = rowSize;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}

	public double getLimit() {
		return limit;
	}

	public void setLimit(double limit) {
		this.limit = limit;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof DSOutOfBoundsInfo)
				&& AssistUtils.equals(rowSize, ((DSOutOfBoundsInfo) o).rowSize)
				&& AssistUtils.equals(columnSize, ((DSOutOfBoundsInfo) o).columnSize)
				&& AssistUtils.equals(errorType, ((DSOutOfBoundsInfo) o).errorType)
				&& AssistUtils.equals(limit, ((DSOutOfBoundsInfo) o).limit);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(rowSize, columnSize, limit, errorType);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	/**
	 * Copies the two doubles, the int and the shared error string into a new bean.
	 */
	@Override
	public DSOutOfBoundsInfo clone() {
		DSOutOfBoundsInfo clone = new DSOutOfBoundsInfo();
		clone.setLimit(limit);
		clone.setColumnSize(columnSize);
		clone.setRowSize(rowSize);
		clone.setErrorType(errorType);
		return clone;
	}
}
