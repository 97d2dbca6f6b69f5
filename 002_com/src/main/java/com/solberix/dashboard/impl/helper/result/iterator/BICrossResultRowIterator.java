/*
 * Turns a cross table result into flat rows, one for each pair of row leaf and column leaf. At
 * construction it reads the used row dimensions, column dimensions and targets from the widget. It
 * also builds a BICrossNodeIterator configured with the widget's column-total settings. Each row
 * is assembled as row dimension cells, then column dimension cells, then target cells, pairing
 * column infos with values by position. Call next() before each getRow().
 */
package com.solberix.dashboard.impl.helper.result.iterator;

import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.impl.helper.result.ColumnInfoHelper;
import com.solberix.dashboard.impl.helper.result.data.BIResultCellValue;
import com.solberix.dashboard.impl.helper.result.data.cell.BIResultCell;
import com.solberix.dashboard.impl.helper.result.data.cell.BIResultDimensionCell;
import com.solberix.dashboard.impl.helper.result.data.cell.BIResultTargetCell;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfo;
import com.solberix.dashboard.impl.helper.result.data.row.BIResultRow;
import com.solberix.dashboard.impl.helper.result.data.row.BIResultRowImpl;
import com.solberix.exception.EngineException;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BICrossResultRowIterator implements BIResultRowIterator {
	private CrossTableWidget widget;
	private BICrossTableResult result;
	private List<ColumnInfo> rowDimensions;
	private List<ColumnInfo> colDimensions;
	private List<ColumnInfo> targets;
	private BICrossNodeIterator iterator;

	public BICrossResultRowIterator(CrossTableWidget widget, BICrossTableResult result) {
		this.widget = widget;
		this.result = result;
		this.init();
	}

	/**
	 * The column-total settings reach the node iterator, where they decide which summary columns
	 * are skipped when top leaves are matched to x-value positions.
	 */
	private void init() {
		ColumnInfoHelper helper = new ColumnInfoHelper((AbstractTableWidget) widget);
		rowDimensions = helper.getDimensionColumnInfoList();
		colDimensions = helper.getColDimensionColumnInfoList();
		targets = helper.getTargetColumnInfoList();

		CrossShowSumStateInfo stateInfo = new CrossShowSumStateInfo(widget.isShowColSum(), widget.isShowChildColSum(), !widget.isColSumLeft());
		iterator = new BICrossNodeIterator(result.getNode(), stateInfo);
	}

	@Override
	public boolean next() {
		return iterator.next();
	}

	@Override
	public BIResultRow getRow() {
		// Cell order follows the three column info lists: row dimensions, then column dimensions,
		// then targets.
		List<BIResultCell> list = new ArrayList<>();
		CollectionUtils.putAllIfNotNull(list, buildDimensionCell(rowDimensions, iterator.getRowDimensionValueList()));
		CollectionUtils.putAllIfNotNull(list, buildDimensionCell(colDimensions, iterator.getColDimensionValueList()));
		CollectionUtils.putAllIfNotNull(list, buildTargetCell());
		return new BIResultRowImpl(list);
	}

	/**
	 * The value list must have exactly as many entries as there are used dimensions, or an
	 * EngineException is thrown. Values are matched to column infos by index.
	 */
	private List<BIResultCell> buildDimensionCell(List<ColumnInfo> columnInfoList, List<Object> values) {
		if (values.size() != columnInfoList.size()) {
			throw new EngineException("unmatched dimension size in BIGroupResultRowIterator");
		}
		List<BIResultCell> list = new ArrayList<>();
		for (int i = 0; i < columnInfoList.size(); i++) {
			list.add(new BIResultDimensionCell(columnInfoList.get(i), new BIResultCellValue(values.get(i))));
		}
		return list;
	}

	/**
	 * Numbers beyond the used targets are ignored, and fewer numbers raise an EngineException.
	 * Example: three numbers for two targets yield two target cells, built from numbers[0] and
	 * numbers[1].
	 */
	private List<BIResultCell> buildTargetCell() {
		Number[] numbers = iterator.getTargetList();
		if (numbers.length < targets.size()) {
			throw new EngineException("unmatched target size in BIGroupResultRowIterator");
		}
		List<BIResultCell> list = new ArrayList<>();
		for (int i = 0; i < targets.size(); i++) {
			list.add(new BIResultTargetCell(targets.get(i), new BIResultCellValue(numbers[i])));
		}
		return list;
	}
}
