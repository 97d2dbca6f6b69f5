/*
 * Turns a table widget's row dimensions, column dimensions and targets into lists of column id and
 * data type. Only items marked as used are kept, in the widget's order. The row iterators pair
 * these lists by position with result values and throw on a size mismatch, so the used filter and
 * the number of values in each result row must agree.
 */
package com.solberix.dashboard.impl.helper.result;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfo;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfoImpl;
import com.solberix.dashboard.impl.helper.result.utils.ResultColumnUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ColumnInfoHelper {
	private AbstractTableWidget<?> widget;

	public ColumnInfoHelper(AbstractTableWidget<?> widget) {
		this.widget = widget;
	}

	public List<ColumnInfo> getDimensionColumnInfoList() {
		List<FineDimension> dimensionList = widget.getDimensionList();
		return dimensionList.stream()
				.filter(FineDimensionAndTarget::isUsed)
				.map(this::parse)
				.collect(Collectors.toList());
	}

	/**
	 * Only a cross table has column dimensions. Any other widget gets a new empty list, so no
	 * column cells are built for it.
	 */
	public List<ColumnInfo> getColDimensionColumnInfoList() {
		if (!(widget instanceof CrossTableWidget)) {
			return new ArrayList<>();
		}
		List<FineDimension> dimensionList = ((CrossTableWidget) widget).getColDimensionList();
		return dimensionList.stream()
				.filter(FineDimensionAndTarget::isUsed)
				.map(this::parse)
				.collect(Collectors.toList());
	}

	public List<ColumnInfo> getTargetColumnInfoList() {
		List<FineTarget> targetList = widget.getTargetList();
		return targetList.stream()
				.filter(FineDimensionAndTarget::isUsed)
				.map(this::parse)
				.collect(Collectors.toList());
	}

	/**
	 * Shared by dimensions and targets: the id comes from the item and the type from
	 * ResultColumnUtils.getType, so two items with equal id and type give equal column infos.
	 */
	private ColumnInfo parse(FineDimensionAndTarget<WidgetDimensionBean> dimension) {
		return new ColumnInfoImpl(dimension.getId(), ResultColumnUtils.getType(dimension));
	}
}
