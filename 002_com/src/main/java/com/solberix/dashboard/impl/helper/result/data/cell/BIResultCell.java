/*
 * Common view of one result cell, giving the column it belongs to and its wrapped value. Dimension
 * cells and target cells implement it separately.
 */
package com.solberix.dashboard.impl.helper.result.data.cell;

import com.solberix.dashboard.impl.helper.result.data.BIResultCellValue;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfo;

public interface BIResultCell {
	/**
	 * 列信息
	 *
	 * @return 列信息
	 */
	ColumnInfo getColumnInfo();

	/**
	 * 值信息
	 *
	 * @return 值信息
	 */
	BIResultCellValue getValue();
}
