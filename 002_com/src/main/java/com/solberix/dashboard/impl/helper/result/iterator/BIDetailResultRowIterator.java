/*
 * Turns a detail result into rows made only of dimension cells, one row per result record. The
 * used dimensions are read from the widget once. Records are then pulled straight from the
 * BIDetailResult, which advances as next() is called. getRow pairs each record's cells with the
 * dimension infos by position.
 */
package com.solberix.dashboard.impl.helper.result.iterator;

import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.impl.helper.result.ColumnInfoHelper;
import com.solberix.dashboard.impl.helper.result.data.BIResultCellValue;
import com.solberix.dashboard.impl.helper.result.data.cell.BIResultCell;
import com.solberix.dashboard.impl.helper.result.data.cell.BIResultDimensionCell;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfo;
import com.solberix.dashboard.impl.helper.result.data.row.BIResultRow;
import com.solberix.dashboard.impl.helper.result.data.row.BIResultRowImpl;
import com.solberix.exception.EngineException;
import com.solberix.foundation.api.structure.result.BIDetailCell;
import com.solberix.foundation.api.structure.result.BIDetailResult;

import java.util.ArrayList;
import java.util.List;

public class BIDetailResultRowIterator implements BIResultRowIterator {
	private FineDetailWidget widget;
	private BIDetailResult result;
	private List<ColumnInfo> dimensions;
	private List<BIDetailCell> currentRow;

	public BIDetailResultRowIterator(FineDetailWidget widget, BIDetailResult result) {
		this.widget = widget;
		this.result = result;
		this.init();
	}

	private void init() {
		ColumnInfoHelper helper = new ColumnInfoHelper((AbstractTableWidget) widget);
		dimensions = helper.getDimensionColumnInfoList();
	}

	@Override
	public boolean next() {
		if (result.hasNext()) {
			// The record is kept for getRow; its raw list is treated as a list of BIDetailCell
			// entries.
			currentRow = (List) result.next();
			return true;
		}
		return false;
	}

	@Override
	public BIResultRow getRow() {
		// Throws an EngineException when no record has been read yet, or when the record's width
		// differs from the number of used dimensions.
		if (currentRow == null || currentRow.size() != dimensions.size()) {
			throw new EngineException("unmatched dimension size in BIGroupResultRowIterator");
		}
		List<BIResultCell> list = new ArrayList<>();
		for (int i = 0; i < dimensions.size(); i++) {
			// Each detail cell's getData value becomes the wrapped cell value for the dimension at
			// the same index.
			list.add(new BIResultDimensionCell(dimensions.get(i), new BIResultCellValue(currentRow.get(i).getData())));
		}
		return new BIResultRowImpl(list);
	}
}
