/*
 * Adapts an ETL filter operator for three uses. A handler and a FILTER-typed flow operation simply
 * wrap the operator. The criteria builder handler instead rewrites each of the operator's
 * conditions so they can be merged into an existing criteria builder. The rewrite walks each
 * condition with a visitor. Combined conditions are rebuilt recursively with the same and/or
 * sense. Each field condition is rebuilt with the same kind and operands, but its projection is
 * swapped for the builder projection whose alias equals its field name. Formula projections have
 * each parameter remapped that way before the formula is rebuilt. A missing or non-disaggregate
 * match throws.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.exception.EngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.ReplaceProjectionVisitor;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.spider.impl.etl.handler.ETLFilterHandler;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.flow.FilterOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilder;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;
import com.solberix.spider.utils.VisitorUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ETLFilterDriver implements ETLDriver<ETLFilterOperator> {
    @Override
    public ETLHandler getETLHandle(ETLFilterOperator operator) {
        return new ETLFilterHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLFilterOperator operator) {
        return new FilterOperation(operator, ETLOperationType.FILTER);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLFilterOperator> getETLCriteriaOperatorBuilderHandler() {
        // Conditions are rewritten one at a time in the operator's order. After each rewritten
        // condition is added to the builder, the operator's name is appended.
        return (builder, operator) -> {
            Iterator<Condition> it = operator.getConditions().iterator();
            while (it.hasNext()) {
                Condition condition = it.next();
                Condition accept = getConditionVisitor(condition, builder);
                // Guards against a null rewrite; when the result is null, neither the condition
                // nor the name is added.
                if (accept != null) {
                    builder.getCriteriaBuilder().addCondition(accept);
                    builder.appendName(operator.getName());
                }
            }
        };
    }

    /**
     * Rebuilds one condition against the builder's projections. The visitor reads those
     * projections once, when it is created, and the whole recursive walk uses that same list,
     * including nested combined conditions.
     */
    private Condition getConditionVisitor(Condition condition, ETLCriteriaOperatorBuilder builder) {
        return condition.accept(new ConditionVisitor<Condition>() {
            List<Projection> preProjections;

            {
                preProjections = builder.getCriteriaBuilder().getProjections();
            }

            @Override
            public Condition visit(CombinedCondition combinedCondition) {
                // Children are rewritten with this same visitor, in their original order, so
                // nesting of any depth matches against the same projection list.
                List<Condition> filters = new ArrayList<>();
                for (Condition c : combinedCondition.getConditions()) {
                    filters.add(c.accept(this));
                }
                if (combinedCondition.isOr()) {
                    return BaseRestrictions.or(filters);
                } else {
                    return BaseRestrictions.and(filters);
                }
            }

            @Override
            public Condition visit(SingleCondition condition) {
                return condition.accept(new SingleConditionVisitor<Condition>() {
                    @Override
                    public Condition visit(final FieldCondition condition) {
                        // The replacement projection is resolved once, before dispatching on the
                        // condition kind. A lookup failure therefore throws before any
                        // kind-specific branch runs.
                        final DisaggregateProjection accept = getNewDisaggregateProjection(condition);
                        return condition.accept(new FieldConditionVisitor<Condition>() {
                            // Each branch keeps the original kind and operands (values, bounds,
                            // comparator, N and the top flag) and changes only the projection to
                            // the resolved one.
                            @Override
                            public Condition visit(NullCondition condition) {
                                return BaseRestrictions.isNull(accept);
                            }

                            @Override
                            public Condition visit(NotNullCondition condition) {
                                return BaseRestrictions.isNotNull(accept);
                            }

                            @Override
                            public Condition visit(InCondition condition) {
                                return BaseRestrictions.in(accept, condition.getValues());
                            }

                            @Override
                            public Condition visit(NotInCondition condition) {
                                return BaseRestrictions.notIn(accept, condition.getValues());
                            }

                            @Override
                            public Condition visit(CompareCondition condition) {
                                return new CompareCondition(accept, condition.getComparator(), condition.getValue());
                            }

                            @Override
                            public Condition visit(CompareAvgCondition condition) {
                                return BaseRestrictions.compareAvg(accept, condition.getComparator());
                            }

                            @Override
                            public Condition visit(BetweenCondition condition) {
                                return BaseRestrictions.between(accept, condition.getMinValue(), condition.getMaxValue());
                            }

                            @Override
                            public Condition visit(NotBetweenCondition condition) {
                                return BaseRestrictions.notBetween(accept, condition.getMinValue(), condition.getMaxValue());
                            }

                            @Override
                            public Condition visit(TrueCondition condition) {
                                return new TrueCondition(accept);
                            }

                            @Override
                            public Condition visit(FalseCondition condition) {
                                return new FalseCondition(accept);
                            }

                            @Override
                            public Condition visit(TopBottomNCondition condition) {
                                return BaseRestrictions.topOrBottomN(accept, condition.getN(), condition.isTop());
                            }
                        });
                    }
                });
            }

            // Narrows a projection that was already reported as a formula projection. Any other
            // type raises UnsupportedOperationException.
            private DisaggregateFormulaProjection getFormulaProjection(Projection leftProjection) {
                if (!(leftProjection instanceof DisaggregateFormulaProjection)) {
                    throw new UnsupportedOperationException("FormulaCondition projection is not FormulaProjection ! ");
                }
                return (DisaggregateFormulaProjection) leftProjection;
            }

            // Chooses between two paths. A formula projection has each parameter remapped. Any
            // other projection is matched directly: ReplaceProjectionVisitor puts the matched
            // builder projection in its place, and the result must still be a disaggregate
            // projection.
            DisaggregateProjection getNewDisaggregateProjection(FieldCondition condition) {
                Projection projection = condition.getProjection();
                if (VisitorUtils.isDisaggregateFormulaProjection(projection)) {
                    DisaggregateFormulaProjection formulaProjection = getFormulaProjection(projection);
                    return getNewDisaggregateFormulaProjection(formulaProjection);
                } else {
                    DisaggregateProjection originField = findOriginDisaggregateProjection(preProjections, condition.getProjection());
                    return assertDisaggregateProjection((Projection) condition.getProjection().accept((ProjectionVisitor) new ReplaceProjectionVisitor(condition.getProjection(), originField)));
                }
            }

            // Fills a new parameter map under the same keys rather than changing the formula's own
            // map. For example, paras {x: fieldA, y: fieldB} become the builder projections whose
            // aliases are fieldA and fieldB. The formula, alias and type are passed on unchanged
            // to BaseProjections.calculate.
            private DisaggregateProjection getNewDisaggregateFormulaProjection(DisaggregateFormulaProjection formulaProjection) {
                Map<String, DisaggregateProjection> paras = formulaProjection.getParas();
                Map<String, DisaggregateProjection> para_map = new HashMap<>();
                paras.forEach((key, value) -> {
                    DisaggregateProjection originField = findOriginDisaggregateProjection(preProjections, value);
                    DisaggregateProjection accept = assertDisaggregateProjection((Projection) value.accept((ProjectionVisitor) new ReplaceProjectionVisitor(value, originField)));
                    para_map.put(key, accept);
                });
                return BaseProjections.calculate(formulaProjection.getFormula(), para_map, formulaProjection.getAlias(), formulaProjection.getType());
            }
        });
    }


    /**
     * Takes the field name computed by ProjectionFieldNameVisitor and finds the builder projection
     * with that alias. No match raises EngineException, and a match that is not disaggregate
     * raises UnsupportedEngineException.
     */
    final DisaggregateProjection findOriginDisaggregateProjection(List<Projection> projectionList, Projection projection) {
        String alias = (String) projection.accept((ExtendProjectionVisitor) new ProjectionFieldNameVisitor());
        Projection realOriginProjection = findProjectionByAlias(projectionList, alias);
        if (realOriginProjection == null) {
            throw new EngineException("find no matched origin projection");
        }
        return assertDisaggregateProjection(realOriginProjection);
    }

    /**
     * Checked both on the matched origin and on the replaced result, so an aggregate projection
     * never becomes the operand of a rewritten filter.
     */
    final DisaggregateProjection assertDisaggregateProjection(Projection projection) {
        if (projection instanceof DisaggregateProjection) {
            return (DisaggregateProjection) projection;
        } else {
            throw new UnsupportedEngineException("unSupported group aggProjection");
        }
    }

    /**
     * Returns null when CollectionUtils.isEmpty reports the list empty. Otherwise it returns the
     * first projection whose alias matches by CompareUtils.isEqual, so with duplicate aliases the
     * earliest one wins.
     */
    private Projection findProjectionByAlias(List<Projection> projectionList, final String alias) {
        if (CollectionUtils.isEmpty(projectionList)) {
            return null;
        }
        return projectionList.stream().filter(projection -> CompareUtils.isEqual(projection.getAlias(), alias)).findFirst().orElse(null);
    }
}
