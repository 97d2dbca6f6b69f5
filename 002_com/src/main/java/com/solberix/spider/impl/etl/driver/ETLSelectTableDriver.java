/*
 * Binds the select-table operator to its handler and select operation, and supplies a
 * criteria-builder callback. That callback either starts the builder from the operator's base
 * criteria or rewrites the operator's projections against those already built. Rewriting pairs
 * each operator projection with an existing projection by name, substitutes the match inside it
 * through a replacing visitor, and then restores the operator projection's own alias. The builder
 * name gets "selectTable" appended in both cases.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.ReplaceProjectionVisitor;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.impl.criteria.ProjectionAliasUpdater;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.etl.handler.ETLSelectTableHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.flow.SelectOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ETLSelectTableDriver implements ETLDriver<ETLSelectTableOperator> {

    @Override
    public ETLHandler getETLHandle(ETLSelectTableOperator operator) {
        return new ETLSelectTableHandler(operator);
    }


    @Override
    public ETLOperation getETLOperation(ETLSelectTableOperator operator) {
        return new SelectOperation(operator, ETLOperationType.SELECT);
    }

    /**
     * 从当前表得到数据 有Projection则会有一使用Projection覆盖
     */
    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLSelectTableOperator> getETLCriteriaOperatorBuilderHandler() {
        return (builder, operator) -> {

            // A null projection list means nothing has been built yet, so the whole criteria
            // builder is replaced. An empty list goes through the rewriting branch instead.
            if (builder.getCriteriaBuilder().getProjections() == null) {
                builder.setCriteriaBuilder(new BaseCriteriaBuilder(operator.getBaseCriteria()));
            } else {
                List<Projection> projections = getOriginalProjections(builder.getCriteriaBuilder().getProjections(), operator.getBaseCriteria().getProjections());
                builder.getCriteriaBuilder().setProjections(projections);
            }
            builder.appendName("selectTable");
        };
    }

    private List<Projection> getOriginalProjections(List<Projection> org, List<Projection> current) {
        // Keys are the existing projections' aliases, and when two share an alias the later one
        // wins through the merge function.
        Map<String, Projection> projectionMap = org.stream().collect(Collectors.toMap(Projection::getAlias, x -> x, (oldValue, newValue) -> newValue));
        // The result follows the order and size of the operator's projections, one entry per
        // projection.
        return current.stream().map(currentProjection -> getReplaceProjection(projectionMap, currentProjection)).collect(Collectors.toList());
    }

    private Projection getReplaceProjection(Map<String, Projection> projectionMap, Projection currentProjection) {
        // The lookup key is the field name given by ProjectionFieldNameVisitor, not the alias. An
        // operator projection on field "amount" therefore picks up the existing projection aliased
        // "amount", and with no such projection the value passed on is null.
        Projection projection = projectionMap.get(getAlias(currentProjection));
        return replaceInnerProjection(currentProjection, (DisaggregateProjection) projection);
    }

    private String getAlias(Projection projection) {
        return (String) projection.accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
    }

    private Projection replaceInnerProjection(Projection currentProjection, DisaggregateProjection org) {
        Projection replaceProjection = (Projection) currentProjection.accept((ProjectionVisitor) new ReplaceProjectionVisitor(currentProjection, org));
        // The current projection's alias is reapplied to the replaced result, so the column name
        // the operator exposes stays the same.
        return new ProjectionAliasUpdater(replaceProjection, currentProjection.getAlias()).update();
    }
}
