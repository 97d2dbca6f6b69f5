/*
 * Rewrites a projection so that it carries a given condition. Only
 * AggregateBasicFunctionProjection is rebuilt; it keeps function, inner projection, type and
 * alias, and the stored condition is passed as the last constructor argument. Every other
 * projection kind is returned as the same instance, and none of their inner projections are
 * visited. UpdateTargetConditionVisitor uses it to push a looked-up condition into a basic
 * target's projection.
 */
package com.solberix.base.spider.multi.visitor;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class UpdateConditionProjectionVisitor implements ProjectionVisitor<Projection> {
    /**
     * Set once by the constructor and handed unchanged to every rebuilt aggregate.
     */
    private Condition condition;

    public UpdateConditionProjectionVisitor(Condition condition) {
        this.condition = condition;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // The visited projection's own condition is never read; the stored one is passed in its
        // place, and the inner projection is reused without being visited.
        return new AggregateBasicFunctionProjection(projection.getFunction(), projection.getProjection(), projection.getType(), projection.getAlias(), condition);
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        // Returned as the same object, so an aggregate nested inside a formula is left as it was.
        return projection;
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(FieldProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(ConstantProjection projection) {
        return projection;
    }

    @Override
    public Projection visit(CaseWhenProjection projection) {
        return projection;
    }
}
