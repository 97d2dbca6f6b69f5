/*
 * Applies ConditionOptimizeHelper to the top-level condition list of a criteria and to the filter
 * condition on each AggregateBasicFunctionProjection. The BICriteria entry point first lets
 * BICriteriaProjectionTransformer run the same projection visitor, then replaces the base criteria
 * with an optimized one. The BaseCriteria entry point rewrites projections and conditions
 * directly. Conditions that optimize away are removed from lists and become null filters on
 * projections.
 */
package com.solberix.base.spider.condition.optimize;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.BICriteriaProjectionTransformer;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.base.spider.customgroup.DoNothingProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class CriteriaConditionOptimizeHelper {

    private ConditionOptimizeHelper helper;

    public CriteriaConditionOptimizeHelper() {
        this.helper = new ConditionOptimizeHelper();
    }

    /**
     * The base criteria set here is built from the input's base criteria, not from the
     * transformer's output.
     */
    public BICriteria optimize(BICriteria biCriteria) {
        BICriteria newBICriteria = new BICriteriaProjectionTransformer(optimizeProjectionVisitor()).transform(biCriteria);
        return new BICriteriaBuilder(newBICriteria)
                .setBaseCriteria(optimize(biCriteria.getBaseCriteria()))
                .build();
    }

    public BaseCriteria optimize(BaseCriteria baseCriteria) {
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(updateProjectionList(baseCriteria.getProjections()))
                .setConditions(updateConditionList(baseCriteria.getConditions()))
                .build();
    }

    /**
     * Projections are never removed here, only mapped one to one; an empty list is returned as
     * given.
     */
    private List<Projection> updateProjectionList(List<Projection> projectionList) {
        if (CollectionUtils.isEmpty(projectionList)) {
            return projectionList;
        }
        return projectionList.stream()
                .map(this::updateProjection)
                .collect(Collectors.toList());
    }

    private Projection updateProjection(Projection projection) {
        return projection.accept(optimizeProjectionVisitor());
    }

    /**
     * A new visitor is created on each call. Only AggregateBasicFunctionProjection is overridden;
     * other types are handled by DoNothingProjectionVisitor.
     */
    private ProjectionVisitor<Projection> optimizeProjectionVisitor() {
        return new DoNothingProjectionVisitor() {
            @Override
            public Projection visit(AggregateBasicFunctionProjection projection) {
                // Rebuilt with the same function, inner projection, type and alias. A filter that
                // is null, or that optimizes to nothing such as AND(), is stored as null.
                return new AggregateBasicFunctionProjection(
                        projection.getFunction(),
                        projection.getProjection(),
                        projection.getType(),
                        projection.getAlias(),
                        CriteriaConditionOptimizeHelper.this.optimize(projection.getCondition()).orElse(null)
                );
            }
        };
    }


    /**
     * Conditions that optimize to empty are dropped, and the rest keep their order; an empty list
     * is returned as given.
     */
    private List<Condition> updateConditionList(List<Condition> conditionList) {
        if (CollectionUtils.isEmpty(conditionList)) {
            return conditionList;
        }
        return conditionList.stream().map(this::optimize)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    /**
     * Delegates to the shared helper; null input yields an empty Optional.
     */
    public Optional<Condition> optimize(Condition condition) {
        return helper.optimize(condition);
    }
}
