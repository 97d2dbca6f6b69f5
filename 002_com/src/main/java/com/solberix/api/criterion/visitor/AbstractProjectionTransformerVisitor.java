/*
 * Base for rewriting a projection tree: each visit rebuilds its node from recursively transformed
 * children, keeping function, type and alias, so a subclass overrides only the kinds it changes,
 * usually FieldProjection. Recursion always goes through transform, which dispatches through the
 * extended visitor, so window and date-function nodes are reached as well. Filter conditions of
 * aggregates are rewritten with the same transform through ConditionProjectionReplaceVisitor. The
 * class keeps no state of its own, so whether an instance can be reused depends on the subclass.
 */
package com.solberix.api.criterion.visitor;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.order.OrderImpl;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;
import com.solberix.impl.criteriahandler.ConditionProjectionReplaceVisitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds a projection tree bottom up. Subclasses say what becomes of fields (and of anything
 * else they override); the default keeps every leaf as it is.
 */
public abstract class AbstractProjectionTransformerVisitor implements ExtendProjectionVisitor<Projection> {

    protected Projection transform(Projection projection) {
        // Null passes through as null, so optional children survive rebuilding; the cast selects
        // the extended accept, so window and date-function nodes reach their own visit methods.
        return projection == null ? null : projection.accept((ExtendProjectionVisitor<Projection>) this);
    }

    protected DisaggregateProjection transformDisaggregate(DisaggregateProjection projection) {
        // The cast requires that a row-level input stays row-level; a subclass that returns an
        // aggregate here causes a ClassCastException.
        return (DisaggregateProjection) transform(projection);
    }

    protected Condition transformCondition(Condition condition) {
        if (condition == null) {
            return null;
        }
        // Each projection inside the condition goes through transform by the method reference, so
        // conditions receive the same rewrite as the projections around them.
        return condition.accept(new ConditionProjectionReplaceVisitor(this::transform));
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // Only the inner projection and the filter condition are transformed; function, type,
        // alias and parameter map are carried over.
        return new AggregateBasicFunctionProjection(projection.getFunction(), transformDisaggregate(projection.getProjection()),
                projection.getType(), projection.getAlias(), transformCondition(projection.getCondition()), projection.getParaMap());
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        // LinkedHashMap keeps the parameters in the source map's iteration order; each result is
        // cast back to AggregateProjection, so a subclass must map aggregates to aggregates.
        Map<String, AggregateProjection> paras = new LinkedHashMap<String, AggregateProjection>();
        for (Map.Entry<String, AggregateProjection> entry : projection.getParas().entrySet()) {
            paras.put(entry.getKey(), (AggregateProjection) transform(entry.getValue()));
        }
        // The formula text is reused unchanged, so the parameter keys must stay the same for it to
        // resolve.
        return new AggregateFormulaProjection(projection.getFormula(), paras, projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        return new DisaggregateBasicFunctionProjection(projection.getFunction(), transformDisaggregate(projection.getProjection()),
                projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        Map<String, DisaggregateProjection> paras = new LinkedHashMap<String, DisaggregateProjection>();
        for (Map.Entry<String, DisaggregateProjection> entry : projection.getParas().entrySet()) {
            paras.put(entry.getKey(), transformDisaggregate(entry.getValue()));
        }
        return new DisaggregateFormulaProjection(projection.getFormula(), paras, projection.getType(), projection.getAlias());
    }

    @Override
    public Projection visit(FieldProjection projection) {
        // Leaves are returned without copying; a subclass overrides this to rename or replace the
        // columns a tree reads.
        return projection;
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        // The case-when mapping is reused unchanged; only the tested projection is transformed.
        return new CaseWhenProjection(transformDisaggregate(projection.getProjection()), projection.getCaseWhen(), projection.getType(),
                projection.getAlias());
    }

    @Override
    public Projection visit(WindowProjection projection) {
        // A null partition or order list stays null rather than becoming empty, so the rebuilt
        // window keeps that distinction.
        List<DisaggregateProjection> partitionBy = null;
        if (projection.getPartitionBy() != null) {
            partitionBy = new ArrayList<DisaggregateProjection>();
            for (DisaggregateProjection each : projection.getPartitionBy()) {
                partitionBy.add(transformDisaggregate(each));
            }
        }
        List<Order> orderBy = null;
        if (projection.getOrderBy() != null) {
            orderBy = new ArrayList<Order>();
            for (Order order : projection.getOrderBy()) {
                // Each sort key becomes a new OrderImpl with its projection transformed and its
                // direction kept.
                orderBy.add(new OrderImpl(transform(order.getProjection()), order.getType()));
            }
        }
        return new WindowProjection(projection.getFunction(), partitionBy, orderBy, projection.getFrame(), projection.getType(),
                projection.getAlias());
    }

    @Override
    public Projection visit(DateFunctionProjection projection) {
        // The inner projection goes through transform, not transformDisaggregate, so it may be of
        // any kind without a cast.
        return new DateFunctionProjection(projection.getFunction(), transform(projection.getProjection()), projection.getType(),
                projection.getAlias());
    }
}
