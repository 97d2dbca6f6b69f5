/*
 * Wraps the input frame in a CustomGroupDataFrame that applies customGroupInfo's custom grouping.
 * It then rebuilds the schema so each column that has a custom group becomes String-typed while
 * keeping its name and alias. When customGroupInfo is null the input frame is returned unchanged.
 * Base memory cost is the estimated size of the input, checked with a zero index ratio before
 * calculation.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.CustomGroupDataFrame;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.IntStream;

public class OptimizedCustomGroupOperator extends  AbstractOptimizedMemOperator {


    private DataFrame dataFrame;
    private CustomGroupInfo customGroupInfo;

    public OptimizedCustomGroupOperator(Supplier<DataFrame> supplier, CustomGroupInfo customGroupInfo) {
        super(supplier);
        this.customGroupInfo = customGroupInfo;
    }

    @Override
    protected void init() {
        dataFrame = supplier.get();
    }

    @Override
    public DataFrame doOperate() {
        //这里保证customGroupInfo这个对象不为空
        if (customGroupInfo == null) {
            // Returning early also keeps reConstructSchema from running, since it calls
            // hasCustomGroup on customGroupInfo.
            return dataFrame;
        }
        return reConstructSchema(new CustomGroupDataFrame.Builder()
                .setDelegate(dataFrame).setCustomGroupInfo(customGroupInfo).build());
    }

    @Override
    public DataFrame reConstructSchema(DataModel dataModel) {
        List<Projection> allProjections = dataFrame.getSchema().clone().getAllProjections();
        // Columns are tested by position in the input schema; with a custom group on column 2
        // only, column 2 becomes String and every other column keeps its type.
        IntStream.range(0, allProjections.size()).forEach(index -> {
            if (customGroupInfo.hasCustomGroup(index)) {
                allProjections.set(index,BaseProjections.field(allProjections.get(index).getName(),
                        Type.String, allProjections.get(index).getAlias()));
            }
        });
        return new SpiderDataFrame(dataModel, SpiderSchema.createSchema(allProjections));
    }

    @Override
    public void calBaseMemUnitCost() {
        memUnitBase += SizeOfEstimator.sizeOf(dataFrame).value();
    }

    @Override
    protected void checkBeforeCalculate() {
        calBaseMemUnitCost();
        restriction.restrict(dataFrame.getRowSize(), dataFrame.getColumnSize(), 0, memUnitBase);
    }
}
