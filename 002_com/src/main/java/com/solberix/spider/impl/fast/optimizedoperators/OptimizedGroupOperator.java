/*
 * Groups the input frame by the group fields and computes the summary fields, producing one column
 * per group field followed by one per summary field. init reads both field lists from groupInfo
 * before fetching the input. doOperate turns them into query criteria and runs
 * SpiderAlgorithm.Map.fastMemoryApply over the input, then reConstructSchema names the result
 * columns by their shown names. With no projections at all, an empty frame with an empty schema is
 * returned.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.spider.algorithm.SpiderAlgorithm;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.info.group.GroupField;
import com.solberix.spider.impl.fast.info.group.MemGroupInfo;
import com.solberix.spider.impl.fast.info.group.SummaryField;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class OptimizedGroupOperator extends AbstractOptimizedMemOperator {

    private DataFrame dataFrame;
    private MemGroupInfo groupInfo;
    private List<GroupField> groupFields;
    private List<SummaryField> summaryFields;

    public OptimizedGroupOperator(Supplier<DataFrame> supplier, MemGroupInfo groupInfo) {
        super(supplier);
        this.groupInfo = groupInfo;
    }

    /**
     * Must run before buildQueryCriteria or reConstructSchema, both of which read these lists.
     */
    private void initFields() {
        groupFields = groupInfo.getGroupFields();
        summaryFields = groupInfo.getSummaryFields();
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        // Order must match buildQueryCriteria's projection order, group fields then summary
        // fields; group [region] and summary [total] give columns region, total.
        List<Projection> nextProjections = new ArrayList<>();
        groupFields.forEach(groupField -> nextProjections.add(BaseProjections.field(
                groupField.getFieldShownName(), groupField.getProjection().getType())));
        summaryFields.forEach(groupField -> nextProjections.add(BaseProjections.
                field(groupField.getFieldShownName(), groupField.getProjection().getType())));
        return new SpiderDataFrame(dataModel, SpiderSchema.createSchema(nextProjections));
    }

    @Override
    protected void init() {
        initFields();
        dataFrame = supplier.get();
    }

    @Override
    public DataFrame doOperate() {
        BaseCriteria criteria = buildQueryCriteria();
        // Only happens when both field lists are empty, since every field adds one projection.
        if (CollectionUtils.isEmpty(criteria.getProjections())) {
            return new SpiderDataFrame(EmptyDataModel.create(), SpiderSchema.createEmptySchema());
        }

        // The input's columns are described to the algorithm as name and type pairs in schema
        // order.
        final DataModel dataModel = SpiderAlgorithm.Map.fastMemoryApply(criteria, dataFrame, dataFrame.getSchema().getAllProjections().stream().map(p -> new SimpleField(p.getName(), p.getType())).collect(Collectors.toList()));
        return reConstructSchema(dataModel);
    }

    private BaseCriteria buildQueryCriteria() {
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder();
        // Each group field is both projected and grouped on, so it appears in the output as a key
        // column.
        groupFields.forEach(groupField -> {
            builder.addProjection(groupField.getProjection());
            builder.addGroup(new GroupImpl(groupField.getProjection()));
        });
        summaryFields.forEach(summaryField -> builder.addProjection(summaryField.getProjection()));
        return builder.build();
    }
}
