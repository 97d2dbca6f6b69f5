/*
 * A result row exposed as an ordered list of cells, the unit that row matchers test.
 */
package com.solberix.dashboard.impl.helper.result.data.row;

import com.solberix.dashboard.impl.helper.result.data.cell.BIResultCell;

import java.util.List;

public interface BIResultRow {
	/**
	 * 获取行
	 *
	 * @return 行
	 */
	List<BIResultCell> getCellList();
}
