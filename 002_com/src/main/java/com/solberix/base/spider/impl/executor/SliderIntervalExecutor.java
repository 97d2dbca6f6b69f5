/*
 * Computes one max/min range for a slider that can draw on several sources. The constructor wraps
 * the single-slider adapters in one MultiSliderAdapter, and execute runs a max-min query for each
 * of them. SliderIntervalResultSet holds the resulting trees and supplies the max and min values,
 * which getRealResult converts to Double.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.criterion.utils.ValueTypeUtils;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.SingleSliderWidgetResult;
import com.solberix.base.api.result.SliderIntervalResultSet;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.controller.MultiSliderAdapter;
import com.solberix.base.spider.impl.adapter.controller.SingleSliderAdapter;
import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;

import java.util.ArrayList;
import java.util.List;

public class SliderIntervalExecutor extends AbstractWidgetExecutor<SingleSliderWidgetResult, SliderIntervalResultSet, MultiSliderAdapter> {

    public SliderIntervalExecutor(List<SingleSliderAdapter> singleAdapters){
        super(new MultiSliderAdapter(singleAdapters));
    }

    @Override
    public SliderIntervalResultSet execute() {
        List<Tree> treeList=new ArrayList<>();
        // Each query uses its single adapter's criteria and table key but the criteria property of
        // the combined adapter.
        for (SingleSliderAdapter singleAdapter:adapter.getSingleAdapters()){
            BICriteria criteria = singleAdapter.getCriteria();
            BITableKey biTableKey = singleAdapter.getDirectSession().getBiTableKey();
            Tree tree=getTreeByBICriteria(criteria,biTableKey);
            treeList.add(tree);
        }
        // An empty adapter list gives an empty tree list.
        return new SliderIntervalResultSet(treeList);
    }

    private Tree getTreeByBICriteria(BICriteria biCriteria,BITableKey biTableKey) {
        return BITableExecutor.executeMaxMin(biTableKey, biCriteria, adapter.getCriteriaProperty());
    }

    @Override
    protected SingleSliderWidgetResult getRealResult() {
        SliderIntervalResultSet executeResult = execute();
        Double maxValue=getDoubleValue(executeResult.getMaxValue());
        Double minValue=getDoubleValue(executeResult.getMinValue());
        return new SingleSliderWidgetResult(maxValue,minValue);
    }

    private Double getDoubleValue(Object obj){
        // The field type is inferred from the runtime value and passed to CastUtils for the
        // conversion.
        Type type = ValueTypeUtils.getFieldType(obj);
        return CastUtils.toDoubleObject(obj,type);
    }
}
