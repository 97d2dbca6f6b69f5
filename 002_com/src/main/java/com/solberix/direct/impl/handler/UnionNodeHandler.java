/*
 * Adds a union to the query frame, with one right-hand table for each criteria in the operator.
 * Each right criteria has its joins resolved and is checked for data source support against the
 * frame's root table. Building the tables is wrapped in a function that the frame calls with a
 * table name generator. Each table comes from an analysis criteria made of the projected
 * dimensions, the derived conditions and the criteria's entity.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.Table;
import com.solberix.direct.helper.ColumnHelper;
import com.solberix.direct.helper.ConditionHelper;
import com.solberix.direct.helper.JoinTransformer;
import com.solberix.direct.helper.ProjectionHelper;
import com.solberix.direct.helper.SchemaHelper;
import com.solberix.direct.helper.TableNameGenerator;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.handler.helper.CrossDataSourceHelper;
import com.solberix.impl.operator.ETLUnionOperator;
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

import org.jetbrains.annotations.NotNull;

public class UnionNodeHandler implements NodeHandler<ETLUnionOperator> {
    @Override
    public QueryFrame handle(QueryFrame queryFrame, ETLUnionOperator operator) {
        List<BaseCriteria> rightCriteriaList = operator.getRightCriteriaList().stream().map(JoinTransformer::handleJoin).collect(Collectors.toList());

        CrossDataSourceHelper.checkTableDataSourceSupport(queryFrame.getRootTable(), rightCriteriaList.stream().map(criteria -> criteria).collect(Collectors.toList()));

        Function<BaseCriteria, List<Dimension>> dimensionBuilder = getDimensionBuilder();

        // Tables are built only when the frame applies this function, and they come out in the
        // order of the right criteria list.
        Function<TableNameGenerator, List<Table>> howToGetRightTables = (tableNameGenerator) ->
                rightCriteriaList.stream().map(rightCriteria -> {
                    List<Dimension> dimensions = dimensionBuilder.apply(rightCriteria);
                    List<Condition> conditions = ConditionHelper.handleCondition(rightCriteria, SchemaHelper.buildSchemaFromCriteria(rightCriteria));
                    AnalysisCriteria analysisCriteria = new AnalysisCriteriaBuilder().setDimensions(dimensions).setCondtions(conditions).setTable(rightCriteria.getEntity()).build();
                    // With a generator, the engine result gets a freshly generated name and its
                    // table is taken; with null, the engine's plain toTable call is used instead.
                    if (Objects.nonNull(tableNameGenerator)) {
                        return DirectCoreServiceFactory.engine().toTable(analysisCriteria, null, tableNameGenerator.generate()).getTable();
                    } else {
                        return DirectCoreServiceFactory.engine().toTable(analysisCriteria);
                    }
                }).collect(Collectors.toList());

        return queryFrame.union(howToGetRightTables, operator.getUnionInfo());
    }

    @NotNull
    private Function<BaseCriteria, List<Dimension>> getDimensionBuilder() {
        return criteria -> criteria.getProjections().stream()
                .map(projection -> BaseDimensions.field(ProjectionHelper.getName(projection), projection.getType(), ColumnHelper.columnNameFromProjection(projection)))
                .collect(Collectors.toList());
    }
}
