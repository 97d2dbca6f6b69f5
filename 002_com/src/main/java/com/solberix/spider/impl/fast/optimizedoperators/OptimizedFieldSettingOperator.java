/*
 * Applies field settings by keeping only columns whose setting is marked used, in the order of the
 * settings array, and renaming each to its new name with its type kept. doOperate resolves each
 * original name to a column index in the input schema. It collects those indexes as the column
 * offset and returns a DynamicColumnDataFrame view over the input with the new schema.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.base.list.IntList;
import com.solberix.spider.etl.meta.FieldSettingEtlMeta;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.DynamicColumnDataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.info.MemFieldSettingInfo;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class OptimizedFieldSettingOperator extends AbstractOptimizedMemOperator {
    private DataFrame dataFrame;
    private MemFieldSettingInfo fieldSettingInfo;

    public OptimizedFieldSettingOperator(Supplier<DataFrame> supplier, MemFieldSettingInfo fieldSettingInfo) {
        super(supplier);
        this.fieldSettingInfo = fieldSettingInfo;
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        return null;
    }

    @Override
    protected void init() {
        dataFrame = supplier.get();
    }

    @Override
    public DataFrame doOperate() {
        FieldSettingEtlMeta[] fieldSettingBeans = fieldSettingInfo.getFieldSettingBeans();
        Schema schema = dataFrame.getSchema().clone();
        List<Projection> projections = schema.getAllProjections();
        // Filled as a side effect inside the stream's mapToObj, so its order matches
        // newProjections only because the stream is sequential.
        IntList columnOffset = new IntList();
        // Settings A (used, new X), B (unused), C (used, new Y) over input schema [C,A,B] give
        // offsets [1,0] and projections X, Y.
        List<Projection> newProjections = IntStream.range(0, fieldSettingBeans.length).filter(colIndex -> fieldSettingBeans[colIndex].isUsed()).mapToObj(colIndex -> {
            int indexInTotalColumns = schema.index(fieldSettingBeans[colIndex].getOriginalName());
            columnOffset.add(indexInTotalColumns);
            return BaseProjections.field(fieldSettingBeans[colIndex].getNewName(), projections.get(indexInTotalColumns).getType());
        }).collect(Collectors.toList());
        Schema newSchema = SpiderSchema.createSchema(newProjections);
        return DynamicColumnDataFrame.create(dataFrame, newSchema, columnOffset.toArray());
    }
}
