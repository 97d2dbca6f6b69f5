/*
 * Rebuilds a criteria with every projection, group projection and order projection recreated
 * without an alias. A recursive projection visitor handles each projection kind and passes null
 * where the alias goes. It descends into inner projections and formula parameters and keeps the
 * function, type, formula and condition. Groups are rebuilt with groupBy, and orders are rebuilt
 * with orderBy using their original order type.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.EmptyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 去除查询中投影、分组和排序的别名
 *
 */
public class RemoveAliasFunction implements Function<BaseCriteria, BaseCriteria> {

    @Override
    public BaseCriteria apply(BaseCriteria baseCriteria) {
        // A criteria with no projections is returned unchanged, including any groups or orders it
        // has.
        if (EmptyUtils.isEmpty(baseCriteria.getProjections())) {
            return baseCriteria;
        }
        List<Projection> aliasRemovedProjections = baseCriteria.getProjections().stream()
                .map(this::removeAlias)
                .collect(Collectors.toList());
        // Null group or order lists stay null, so the builder receives null rather than an empty
        // list.
        List<Group> aliasRemovedGroups = removeAliasOfGroups(baseCriteria);
        List<Order> aliasRemovedOrders = removeAliasOfOrders(baseCriteria);
        return new BaseCriteriaBuilder(baseCriteria)
                .setProjections(aliasRemovedProjections)
                .setGroups(aliasRemovedGroups)
                .setOrders(aliasRemovedOrders).build();
    }

    /**
     * 去除group by中的alias
     */
    private List<Group> removeAliasOfGroups(BaseCriteria baseCriteria) {
        if (baseCriteria.getGroups() == null) {
            return null;
        }
        return baseCriteria.getGroups().stream().map(Group::getProjection)
                .map(this::removeAlias)
                .map(BaseRestrictions::groupBy)
                .collect(Collectors.toList());
    }

    private List<Order> removeAliasOfOrders(BaseCriteria baseCriteria) {
        if (baseCriteria.getOrders() == null) {
            return null;
        }
        // Each order's type is kept; only its projection is rebuilt without an alias.
        return baseCriteria.getOrders().stream()
                .map(order -> order.accept(o -> BaseRestrictions.orderBy(removeAlias(o.getProjection()), o.getType())))
                .collect(Collectors.toList());
    }

    private Projection removeAlias(Projection projection) {
        return projection.accept(new ProjectionVisitor<Projection>() {
            @Override
            public Projection visit(AggregateBasicFunctionProjection projection) {
                // The null is the alias argument. The cast holds because every visit method
                // returns the same projection class it received, so a disaggregate input gives a
                // disaggregate output.
                return new AggregateBasicFunctionProjection(projection.getFunction(), (DisaggregateProjection) removeAlias(projection.getProjection()), projection.getType(), null, projection.getCondition());
            }

            @Override
            public Projection visit(AggregateFormulaProjection projection) {
                Map<String, AggregateProjection> paras = projection.getParas();
                Map<String, AggregateProjection> removeAliasParas = new HashMap<>();
                // Parameter names are kept as keys, and each parameter projection is rebuilt
                // recursively without its alias.
                paras.forEach((s, p) -> removeAliasParas.put(s, (AggregateProjection) removeAlias(p)));
                return new AggregateFormulaProjection(projection.getFormula(), removeAliasParas, projection.getType(), null);
            }

            @Override
            public Projection visit(DisaggregateBasicFunctionProjection projection) {
                return new DisaggregateBasicFunctionProjection(projection.getFunction(), (DisaggregateProjection) removeAlias(projection.getProjection()), projection.getType(), null);
            }

            @Override
            public Projection visit(DisaggregateFormulaProjection projection) {
                Map<String, DisaggregateProjection> paras = projection.getParas();
                Map<String, DisaggregateProjection> removeAliasParas = new HashMap<>();
                paras.forEach((s, p) -> removeAliasParas.put(s, (DisaggregateProjection) removeAlias(p)));
                return new DisaggregateFormulaProjection(projection.getFormula(), removeAliasParas, projection.getType(), null);
            }

            @Override
            public Projection visit(FieldProjection projection) {
                // A field projection is rebuilt from its name and type only; this constructor
                // takes no alias argument.
                return new FieldProjection(projection.getFieldName(), projection.getType());
            }

            @Override
            public Projection visit(ConstantProjection projection) {
                return new ConstantProjection(projection.getValue(), projection.getType(), null);
            }

            @Override
            public Projection visit(CaseWhenProjection projection) {
                // The case-when mapping is reused as is; only the inner projection is rebuilt.
                return new CaseWhenProjection((DisaggregateProjection) removeAlias(projection.getProjection()), projection.getCaseWhen(), projection.getType(), null);
            }
        });
    }
}
