/*
 * Computes the bounds for a group of sliders: the constructor wraps the single-slider adapters in
 * one DirectMultiSliderAdapter, execute runs a max/min query for each slider and gathers the
 * trees, in adapter order, into a SliderIntervalResultSet, and getResult reduces that set to one
 * max and one min converted to Double.
 */
package com.solberix.base.direct.executor.impl.controller.number;

import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.SingleSliderWidgetResult;
import com.solberix.base.api.result.SliderIntervalResultSet;
import com.solberix.base.direct.adapter.impl.controller.DirectMultiSliderAdapter;
import com.solberix.base.direct.adapter.impl.controller.DirectSingleSliderAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.base.direct.executor.AbstractWidgetDirectExecutor;
import com.solberix.constant.Type;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DirectSliderIntervalExecutor extends AbstractWidgetDirectExecutor<SingleSliderWidgetResult, SliderIntervalResultSet, DirectMultiSliderAdapter> {

	public DirectSliderIntervalExecutor(List<DirectSingleSliderAdapter> singleSliderAdapterList) {
		super(new DirectMultiSliderAdapter(singleSliderAdapterList));
	}

	@Override
	public SliderIntervalResultSet execute() {
		List<Tree> treeList = new ArrayList<Tree>();
		// With no slider adapters the loop is skipped and the result set is built from an empty
		// list.
		if (CollectionUtils.isNotEmpty(adapter.getSliderAdapters())) {
			for (DirectSingleSliderAdapter singleSliderAdapter : adapter.getSliderAdapters()) {
				HyperCriteria criteria = singleSliderAdapter.getCriteria();
				Tree tree = getTreeByBICriteria(criteria);
				// Here logging follows the query, unlike the other executors, so the criteria is
				// written only once executeMaxMin has returned.
				logCriteria(criteria);
				treeList.add(tree);
			}
		}
		return new SliderIntervalResultSet(treeList);

	}


	private Tree getTreeByBICriteria(HyperCriteria criteria) {
		return DirectEngineExecutor.executeMaxMin(criteria);
	}

	@Override
	public SingleSliderWidgetResult getResult() {
		SliderIntervalResultSet resultSet = this.execute();
		Double max = getDoubleValue(resultSet.getMaxValue());
		Double min = getDoubleValue(resultSet.getMinValue());
		return new SingleSliderWidgetResult(max, min);
	}

	private Double getDoubleValue(Object object) {
		// The type is read from the value itself, so whatever the result set gives for max or min
		// is converted according to its own runtime type.
		Type fieldType = ValueTypeUtils.getFieldType(object);
		return CastUtils.toDoubleObject(object, fieldType);
	}
}
