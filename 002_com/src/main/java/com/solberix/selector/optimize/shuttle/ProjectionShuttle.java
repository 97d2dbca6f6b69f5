/*
 * Base visitor that rebuilds a projection tree: it recurses into every composite projection and
 * returns field and constant projections unchanged. Subclasses supply getRules and usually
 * override visit(FieldProjection). The order, condition and window-function shuttles are created
 * bound to this instance, so that override also reaches fields nested in window orderings,
 * aggregate filters and window functions. Each composite visit builds a new projection of the same
 * class, copying type and alias and any part it does not rewrite.
 */
package com.solberix.selector.optimize.shuttle;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class ProjectionShuttle implements ExtendProjectionVisitor<Projection> {
    private OrderShuttle orderShuttle;
    private ConditionShuttle conditionShuttle;
    private WindowFunctionShuttle windowFunctionShuttle;

    {
        // Runs before any subclass constructor body. Passing this makes the helpers call back into
        // the subclass's overrides rather than the base behaviour.
        orderShuttle = new OrderShuttle(this);
        conditionShuttle = new ConditionShuttle(this);
        windowFunctionShuttle = new WindowFunctionShuttle(this);
    }

    /**
     * Supplied by subclasses; the anonymous subclasses in ProjectReduce return the planner's
     * current rules.
     */
    public abstract List<QueryRule> getRules();

    @Override
    public Projection visit(WindowProjection projection) {
        List<DisaggregateProjection> partitionBy = projection.getPartitionBy();
        if (CollectionUtils.isNotEmpty(partitionBy)) {
            // Each partition key is cast back to DisaggregateProjection, so an override that turns
            // a field into another kind of projection makes this throw ClassCastException.
            partitionBy = partitionBy.stream().map(p -> (DisaggregateProjection) p.accept(this)).collect(Collectors.toList());
        }
        List<Order> orderBy = projection.getOrderBy();
        if (CollectionUtils.isNotEmpty(orderBy)) {
            orderBy = orderBy.stream().map(order -> order.accept(orderShuttle)).collect(Collectors.toList());
        }
        // A null function stays null through ShuttleHelper; frame, type and alias are copied.
        WindowFunction function = ShuttleHelper.shuttleWindowFunction(projection.getFunction(), windowFunctionShuttle);
        return new WindowProjection(function, partitionBy, orderBy, projection.getFrame(),
                projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(DateFunctionProjection projection) {
        Projection shuttleProjection = ShuttleHelper.shuttleProjection(projection.getProjection(), this);
        return new DateFunctionProjection(projection.getFunction(), shuttleProjection, projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // The aggregate's filter goes through the bound ConditionShuttle, and a null filter stays
        // null. The parameter map is passed on unchanged.
        Condition shuttleCondition = ShuttleHelper.shuttleCondition(projection.getCondition(), conditionShuttle);
        DisaggregateProjection shuttleProjection = (DisaggregateProjection) ShuttleHelper.shuttleProjection(projection.getProjection(), this);
        return new AggregateBasicFunctionProjection(projection.getFunction(), shuttleProjection,
                projection.getType(), projection.getAlias(), shuttleCondition, projection.getParaMap());
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        Map<String, AggregateProjection> paras = projection.getParas();
        // Always a new HashMap, so an input with no parameters comes out with an empty map, and
        // entry order follows HashMap.
        Map<String, AggregateProjection> newParas = new HashMap<>();
        if (CollectionUtils.isNotEmptyMap(paras)) {
            for (Map.Entry<String, AggregateProjection> entry : paras.entrySet()) {
                // Each value is cast back to AggregateProjection, so the rewrite must keep
                // aggregates as aggregates.
                AggregateProjection shuttleProjection = (AggregateProjection) ShuttleHelper.shuttleProjection(entry.getValue(), this);
                newParas.put(entry.getKey(), shuttleProjection);
            }
        }
        return new AggregateFormulaProjection(projection.getFormula(), newParas,
                projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        DisaggregateProjection shuttleProjection = (DisaggregateProjection) ShuttleHelper.shuttleProjection(projection.getProjection(), this);
        return new DisaggregateBasicFunctionProjection(projection.getFunction(), shuttleProjection,
                projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        Map<String, DisaggregateProjection> paras = projection.getParas();
        Map<String, DisaggregateProjection> newParas = new HashMap<>();
        if (CollectionUtils.isNotEmptyMap(paras)) {
            for (Map.Entry<String, DisaggregateProjection> entry : paras.entrySet()) {
                DisaggregateProjection shuttleProjection = (DisaggregateProjection) ShuttleHelper.shuttleProjection(entry.getValue(), this);
                newParas.put(entry.getKey(), shuttleProjection);
            }
        }
        return new DisaggregateFormulaProjection(projection.getFormula(), newParas,
                projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(FieldProjection projection) {
        // Identity by default; subclasses override this hook to remap column references.
        return projection;
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        // Constants hold no column reference, so they come back as the same object.
        return projection;
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        // Only the wrapped projection is rewritten; the case-when branches are passed on as given.
        DisaggregateProjection shuttleProjection = (DisaggregateProjection) ShuttleHelper.shuttleProjection(projection.getProjection(), this);
        return new CaseWhenProjection(shuttleProjection, projection.getCaseWhen(), projection.getType(), projection.getAlias());
    }
}
