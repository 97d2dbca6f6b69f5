/*
 * Joins the frame with a right-hand side built from the operator's right criteria. The criteria
 * are transformed, checked for data source support against the frame's root table, and turned into
 * analysis criteria made of plain field dimensions and converted conditions. The frame then
 * obtains the right table through a function of an optional table name and joins it using the
 * operator's join info.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.Table;
import com.solberix.direct.helper.ColumnHelper;
import com.solberix.direct.helper.ConditionHelper;
import com.solberix.direct.helper.JoinTransformer;
import com.solberix.direct.helper.ProjectionHelper;
import com.solberix.direct.helper.SchemaHelper;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.handler.helper.CrossDataSourceHelper;
import com.solberix.impl.operator.ETLJoinOperator;
import com.solberix.selector.api.AnalysisCriteria;
import com.solberix.selector.api.AnalysisCriteriaBuilder;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class JoinNodeHandler implements NodeHandler<ETLJoinOperator> {
    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLJoinOperator operator) {
        // Every later step uses these transformed criteria rather than the operator's raw ones.
        BaseCriteria rightCriteria = JoinTransformer.handleJoin(operator.getRightCriteria());
        CrossDataSourceHelper.checkTableDataSourceSupport(queryFrame.getRootTable(), rightCriteria);
        List<Dimension> dimensions = handleProjection(rightCriteria);
        // Conditions are converted against a schema built from the same criteria, so they refer to
        // its columns.
        List<Condition> conditions = ConditionHelper.handleCondition(rightCriteria, SchemaHelper.buildSchemaFromCriteria(rightCriteria));
        AnalysisCriteria analysisCriteria = new AnalysisCriteriaBuilder()
                .setDimensions(dimensions)
                .setCondtions(conditions)
                .setTable(rightCriteria.getEntity())
                .build();
        // A non-null name requests the table under that name; with null, the engine's plain
        // toTable form is used.
        Function<String, Table> howToGetRightTable = tableName -> {
            if (Objects.nonNull(tableName)) {
                return DirectCoreServiceFactory.engine().toTable(analysisCriteria, null, tableName).getTable();
            }
            return DirectCoreServiceFactory.engine().toTable(analysisCriteria);
        };
        return queryFrame.join(howToGetRightTable, operator.getMultiJoinInfo());
    }

    private List<Dimension> handleProjection(BaseCriteria rightCriteria) {
        // Each projection becomes a field dimension carrying the projection's name, type and
        // column name.
        return rightCriteria.getProjections()
                .stream()
                .map(projection -> BaseDimensions.field(ProjectionHelper.getName(projection), projection.getType(), ColumnHelper.columnNameFromProjection(projection)))
                .collect(Collectors.toList());
    }
}
