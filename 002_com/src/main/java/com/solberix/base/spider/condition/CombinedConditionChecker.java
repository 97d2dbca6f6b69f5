/*
 * Rebuilds a BaseCriteria with empty parts pruned from its condition trees. update walks the
 * top-level conditions and the filter condition carried by each AggregateBasicFunctionProjection.
 * Null conditions are removed, and combined conditions are rebuilt from their pruned children. A
 * combined condition left with no children is removed entirely. Single conditions and all other
 * projection types pass through unchanged.
 */
package com.solberix.base.spider.condition;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class CombinedConditionChecker {

    /**
     * Conditions and projections are cleaned independently and written into a BaseCriteriaBuilder
     * seeded with the original criteria.
     */
    public BaseCriteria update(BaseCriteria criteria) {
        List<Condition> conditions = criteria.getConditions();
        List<Projection> projections = criteria.getProjections();
        return new BaseCriteriaBuilder(criteria).setConditions(updateConditions(conditions))
                .setProjections(updateProjections(projections))
                .build();
    }

    /**
     * An empty list is returned as given; otherwise each projection goes through updateProjection.
     * Every visit below returns a present Optional, so the filter removes nothing, and the output
     * has as many projections as the input, in the same order.
     */
    private List<Projection> updateProjections(List<Projection> projections) {
        if (CollectionUtils.isEmpty(projections)) {
            return projections;
        }
        return projections.stream().map(this::updateProjection)
                .filter(Optional::isPresent).map(Optional::get)
                .collect(Collectors.toList());
    }

    /**
     * Only AggregateBasicFunctionProjection is rewritten. It is rebuilt with the same function,
     * inner projection, type and alias and a pruned condition. That condition becomes null when
     * pruning leaves nothing, for example when it held an AND with no children. All other types
     * come back as the same object.
     */
    private Optional<Projection> updateProjection(Projection projection) {
        return projection.accept(new ProjectionVisitor<Optional<Projection>>() {
            @Override
            public Optional<Projection> visit(AggregateBasicFunctionProjection projection) {
                AggregateBasicFunctionProjection aggregateBasicFunctionProjection = new AggregateBasicFunctionProjection(
                        projection.getFunction(),
                        projection.getProjection(),
                        projection.getType(),
                        projection.getAlias(),
                        updateCondition(projection.getCondition()).orElse(null)
                );
                return Optional.of(aggregateBasicFunctionProjection);
            }

            @Override
            public Optional<Projection> visit(AggregateFormulaProjection projection) {
                return Optional.of(projection);
            }

            @Override
            public Optional<Projection> visit(DisaggregateBasicFunctionProjection projection) {
                return Optional.of(projection);
            }

            @Override
            public Optional<Projection> visit(DisaggregateFormulaProjection projection) {
                return Optional.of(projection);
            }

            @Override
            public Optional<Projection> visit(FieldProjection projection) {
                return Optional.of(projection);
            }

            @Override
            public Optional<Projection> visit(ConstantProjection projection) {
                return Optional.of(projection);
            }

            @Override
            public Optional<Projection> visit(CaseWhenProjection projection) {
                return Optional.of(projection);
            }
        });
    }


    /**
     * Prunes a bare condition list. An empty list is returned as given; otherwise conditions that
     * prune to nothing are dropped, and the rest keep their order.
     */
    public List<Condition> updateConditions(List<Condition> conditions) {
        if (CollectionUtils.isEmpty(conditions)) {
            return conditions;
        }
        return conditions.stream().map(this::updateCondition)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    /**
     * Recursive step shared by condition lists and projection filters. Null yields an empty
     * Optional, so a missing filter and a null list entry are both dropped.
     */
    private Optional<Condition> updateCondition(Condition condition) {
        if (Objects.isNull(condition)) {
            return Optional.empty();
        }
        return condition.accept(new ConditionVisitor<Optional<Condition>>() {

            // Example: for OR(AND(), s), AND() is found empty and dropped, then OR is rebuilt over
            // [s]. The result is still a one-child OR, since nothing here unwraps single children.
            // OR(AND()) loses its only child and is dropped itself.
            @Override
            public Optional<Condition> visit(CombinedCondition condition) {
                if (CollectionUtils.isEmpty(condition.getConditions())) {
                    return Optional.empty();
                }
                List<Condition> conditions = condition.getConditions().stream()
                        .map(CombinedConditionChecker.this::updateCondition)
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .collect(Collectors.toList());
                if (CollectionUtils.isEmpty(conditions)) {
                    return Optional.empty();
                }
                // isAnd alone decides the kind: any condition for which it is false is rebuilt as
                // an OR.
                CombinedCondition combinedCondition = condition.isAnd() ? BaseRestrictions.and(conditions) : BaseRestrictions.or(conditions);
                return Optional.of(combinedCondition);
            }

            // Single conditions are leaves and are kept as the same object.
            @Override
            public Optional<Condition> visit(SingleCondition condition) {
                return Optional.of(condition);
            }
        });


    }


}
