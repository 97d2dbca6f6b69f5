/*
 * Pipe procedure tagged TREE_MAKER that hands its operation to the pipe base class and, through
 * nextCriteria, passes on a copy of the criteria holding only the basic summaries.
 */
package com.solberix.direct.impl.direct.hyper.procedure.make.tree;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tags;

import java.util.List;
import java.util.stream.Collectors;

public class DataModelToTreeProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, DataModel, DataModelTree> {
    public DataModelToTreeProcedure(Operation<HyperCriteria, DataModel, DataModelTree> operation) {
        super(operation, Tags.TREE_MAKER);
    }

    @Override
    public HyperCriteria nextCriteria(HyperCriteria criteria) {
        //最后一步为树创建，所以有些步骤在这里可以被舍弃掉
        return prune(criteria);
    }

    /**
     * Keeps basic summaries in their original order and drops every formula or metric summary; the
     * builder is seeded with the given criteria and only its summary list is replaced here.
     */
    private HyperCriteria prune(HyperCriteria criteria) {
        List<HyperSummary> basicSummaries = criteria.getSummaries().stream().filter(summary -> {
            return summary instanceof BasicHyperSummary;
        }).collect(Collectors.toList());
        return new HyperCriteriaBuilder(criteria).setSummaries(basicSummaries).build();
    }
}
