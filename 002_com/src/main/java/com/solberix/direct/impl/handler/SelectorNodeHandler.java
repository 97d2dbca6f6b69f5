/*
 * Turns a select-table operator into a projection on the incoming query frame, plus a filter when
 * there are conditions. Joins in the operator's criteria are resolved first. The resulting tables
 * are checked against the frame's root table for data source support. The limit is dropped before
 * dimensions and conditions are derived from the criteria.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.direct.helper.ColumnHelper;
import com.solberix.direct.helper.ConditionHelper;
import com.solberix.direct.helper.JoinTransformer;
import com.solberix.direct.helper.SchemaHelper;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.handler.helper.CrossDataSourceHelper;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class SelectorNodeHandler implements NodeHandler<ETLSelectTableOperator> {

    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLSelectTableOperator operator) {
        BaseCriteria baseCriteria = operator.getBaseCriteria();

        BaseCriteria criteriaWithoutRelation = JoinTransformer.handleJoin(baseCriteria);
        CrossDataSourceHelper.checkTableDataSourceSupport(queryFrame.getRootTable(), criteriaWithoutRelation);

        // The criteria are rebuilt with the limit cleared, so the dimensions and conditions below
        // come from criteria that carry no limit.
        BaseCriteria criteria = removeLimit(criteriaWithoutRelation);

        List<Dimension> dimensions = criteria.getProjections().stream().map(ColumnHelper::fromProjection).collect(Collectors.toList());


        List<Condition> conditionList = ConditionHelper.handleCondition(criteria, SchemaHelper.buildSchemaFromCriteria(criteria));
        if (CollectionUtils.isNotEmpty(conditionList)) {
            // The filter function ignores the schema it is given and returns the conditions
            // already computed from the criteria.
            return queryFrame.select(dimensions).filter(schema1 -> conditionList);
        }
        return queryFrame.select(dimensions);
    }

    private BaseCriteria removeLimit(BaseCriteria criteria) {
        return new BaseCriteriaBuilder(criteria).setLimit(null).build();
    }
}
