/*
 * Attaches one fixed Condition to aggregate basic function projections by rebuilding them with
 * that condition in the condition slot. Every other kind of projection is returned as the same
 * instance without changes. The visitor only looks at the top-level projection it is called on.
 */
package com.solberix.base.direct.multi.visitor;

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
     * This condition replaces whatever condition a visited aggregate projection had before; it is
     * not combined with it.
     */
    private Condition condition;

    public UpdateConditionProjectionVisitor(Condition condition) {
        this.condition = condition;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection projection) {
        // The inner projection, function, type, alias and parameter map are copied. The inner
        // projection is not visited, so any aggregates nested inside it keep their own conditions.
        return new AggregateBasicFunctionProjection(projection
                .getFunction(), projection.getProjection(), projection.getType(), projection.getAlias(), condition, projection.getParaMap());
    }

    @Override
    public Projection visit(AggregateFormulaProjection projection) {
        // Formula aggregates are returned as they are, so the condition does not reach their
        // operands through this visitor.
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
