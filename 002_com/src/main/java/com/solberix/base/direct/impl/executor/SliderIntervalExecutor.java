/*
 * Computes a slider range across several single-slider adapters. Each single adapter supplies its
 * own criteria and table key to a max/min query, while the criteria property comes from the
 * combined MultiSliderAdapter. The trees are gathered in adapter order into a
 * SliderIntervalResultSet. Its max and min values are then converted to Double according to their
 * detected field type.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.SingleSliderWidgetResult;
import com.solberix.base.api.result.SliderIntervalResultSet;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.controller.MultiSliderAdapter;
import com.solberix.base.direct.impl.adapter.controller.SingleSliderAdapter;
import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;

import java.util.ArrayList;
import java.util.List;

public class SliderIntervalExecutor extends AbstractWidgetExecutor<SingleSliderWidgetResult, SliderIntervalResultSet, MultiSliderAdapter> {
    public SliderIntervalExecutor(List<SingleSliderAdapter> list) {
        super(new MultiSliderAdapter(list));
    }

    @Override
    public SliderIntervalResultSet execute() {
        List<Tree> list = new ArrayList<>();
        // Queries run one after another, one per single adapter. An empty adapter list yields a
        // result set built over an empty list.
        for (SingleSliderAdapter singleSliderAdapter : adapter.getSingleAdapters()) {
            BICriteria biCriteria = singleSliderAdapter.getCriteria();
            BITableKey biTableKey = singleSliderAdapter.getDirectSession().getBiTableKey();
            Tree tree = getTreeByBICriteria(biCriteria, biTableKey);
            logCriteria(biCriteria);
            list.add(tree);
        }
        return new SliderIntervalResultSet(list);
    }

    private Tree getTreeByBICriteria(BICriteria biCriteria, BITableKey biTableKey) {
        return BITableExecutor.executeMaxMin(biTableKey, biCriteria, adapter.getCriteriaProperty());
    }

    @Override
    protected SingleSliderWidgetResult getRealResult() {
        SliderIntervalResultSet result = execute();
        Double end = getDoubleValue(result.getMaxValue());
        Double start = getDoubleValue(result.getMinValue());
        // The converted maximum is passed as end and the minimum as start, in that argument order.
        return new SingleSliderWidgetResult(end, start);
    }

    private Double getDoubleValue(Object object) {
        Type type = ValueTypeUtils.getFieldType(object);
        return CastUtils.toDoubleObject(object, type);
    }
}
