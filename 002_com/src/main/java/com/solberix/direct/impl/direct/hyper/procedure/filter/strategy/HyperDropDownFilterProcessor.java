/*
 * Answers a query with exactly one dimension and no summaries from a cached unfiltered result
 * instead of running the filtered query. match accepts criteria only when every dimension
 * condition references queried dimensions and the cache holds a data model for the criteria with
 * those conditions removed. operator then takes the matching row indices from the tree, views its
 * base data model through them, regroups those rows and builds a new tree.
 */
package com.solberix.direct.impl.direct.hyper.procedure.filter.strategy;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.procedure.DirectHyperProcedures;
import com.solberix.direct.impl.direct.hyper.procedure.filter.HyperFilterFactory;
import com.solberix.direct.impl.direct.hyper.procedure.make.tree.DirectArrayTreeCreator;
import com.solberix.direct.impl.direct.hyper.procedure.operation.DirectHyperOperations;
import com.solberix.direct.impl.procedure.Procedures;
import com.solberix.impl.datamodel.RowOffsetDataModel;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;

public class HyperDropDownFilterProcessor implements HyperFilterProcessor<DataModelTree> {
    @Override
    public boolean match(HyperCriteria criteria) {
        // onlyOneDimension runs first, so the cache lookup happens only for single-dimension
        // criteria.
        return onlyOneDimension(criteria) && hitCacheWithoutFilter(criteria);
    }

    @Override
    public HyperCriteria pruneFilter(HyperCriteria criteria) {
        // The builder is seeded with the original criteria and only its dimension conditions are
        // cleared.
        return new HyperCriteriaBuilder(criteria)
                .setDimensionConditions(Collections.emptyList())
                .build();
    }

    @Override
    public DataModelTree operator(HyperCriteria criteria, DataModelTree tree) {
        // The filter indices are computed against the given tree, which is expected to be the
        // unfiltered one.
        int[] filterIndex = HyperFilterFactory.getFilterIndex(criteria, tree);
        // 过滤后结果
        DataModel filterDataModel = RowOffsetDataModel.create(tree.getBaseDataModel(), filterIndex);
        // 重新分组
        DataModel groupDataModel = DirectHyperOperations.POST_GROUP.operate(criteria, filterDataModel);
        return new DirectArrayTreeCreator(groupDataModel, criteria).create();
    }

    private boolean onlyOneDimension(HyperCriteria criteria) {
        boolean onlyDimension = criteria.getDimensions().size() == 1 && CollectionUtils.isEmpty(criteria.getSummaries());
        // allMatch is true on an empty stream, so criteria with no dimension conditions pass this
        // check.
        boolean onlyDimensionCondition = criteria.getDimensionConditions().stream().allMatch(dimensionCondition -> dimensionCondition.getDimensions().stream().allMatch(dimension -> CollectionUtils.contains(criteria.getDimensions(), dimension)));
        return onlyDimension && onlyDimensionCondition;
    }

    private boolean hitCacheWithoutFilter(HyperCriteria hyperCriteria) {
        HyperCriteria criteriaWithoutFilter = pruneFilter(hyperCriteria);
        DirectCriteria directCriteria = DirectHyperProcedures.hitDataModelCacheWithoutFilter().nextCriteria(criteriaWithoutFilter);
        // The end step returns null, so a non-null result is read as a cache hit for the pruned
        // criteria.
        DataModel dataModel = (DataModel) ProcedureBuilderFactory.begin(Procedures.getCacheProcedure())
                .end(input -> null)
                .process(directCriteria);
        return dataModel != null;
    }
}
