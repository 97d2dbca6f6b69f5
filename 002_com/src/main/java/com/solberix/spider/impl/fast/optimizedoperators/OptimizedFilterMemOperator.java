/*
 * Filters the input frame's rows by memFilterInfo's conditions. The conditions are parsed against
 * the input schema into a CombineRandomFilter, and QuickFilterUtils turns that filter into a data
 * model over the input. reConstructSchema pairs that model with the unchanged input schema. Base
 * memory cost is the input's estimated size plus one int index unit per input row.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.model.DataModel;
import com.solberix.impl.procedure.filter.CombineRandomFilter;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.solberix.spider.impl.fast.datamodel.index.IndexRatio;
import com.solberix.spider.impl.fast.info.MemFilterInfo;
import com.solberix.spider.impl.fast.utils.QuickFilterUtils;

import java.util.function.Supplier;

public class OptimizedFilterMemOperator extends AbstractOptimizedMemOperator {
    private MemFilterInfo memFilterInfo;
    private DataFrame spiderDataFrame;

    public OptimizedFilterMemOperator(MemFilterInfo memFilterInfo, Supplier<DataFrame> supplier) {
        super(supplier);
        this.memFilterInfo = memFilterInfo;
    }

    @Override
    protected void init() {
        spiderDataFrame = supplier.get();
    }

    @Override
    public DataFrame doOperate() {

        // Conditions are resolved against the input's own schema, so their field names must match
        // the input's columns.
        CombineRandomFilter filter = QuickFilterUtils.parseConditions(memFilterInfo.getConditions(),
                spiderDataFrame.getSchema());
        DataModel dataModel = QuickFilterUtils.getFilterIndexOfDataModel(filter, spiderDataFrame);
        return reConstructSchema(dataModel);
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        return new SpiderDataFrame(dataModel, spiderDataFrame.getSchema());
    }

    @Override
    public void calBaseMemUnitCost() {
        memUnitBase += SizeOfEstimator.sizeOf(spiderDataFrame).value();
        // Charged per input row, which is the most rows the filtered result can select.
        memUnitBase += spiderDataFrame.getRowSize() * IndexRatio.INT.getIndexRatio();
    }
}
