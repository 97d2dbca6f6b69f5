/*
 * A singleton entry point that rewrites the projections of a query through a
 * ProjectionUpdateHandler. Each update wraps the handler in a new ProjectionVisitor and hands it
 * to the transformer for that kind of query. The transformer returns the rewritten query. The
 * visitor treats every projection kind alike: it passes the projection to the handler's
 * getProjection and returns whatever that gives.
 */
package com.solberix.api.criteriahandler;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaProjectionTransformer;
import com.solberix.api.bicriteria.BaseCriteriaProjectionTransformer;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.criteria.ProjectionUpdateHandler;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * Rewrites every projection of a query (projections, conditions, groups, orders; for a BI query
 * also its dimensions, targets, filters and orders) with a projection update handler.
 */
public enum CriteriaHandleManager {
    /**
     * The only instance; the enum keeps no fields, so every call works only on its arguments.
     */
    INSTANCE;

    public BaseCriteria update(BaseCriteria criteria, ProjectionUpdateHandler handler) {
        // A new transformer and visitor are built on each call, so nothing carries over between
        // updates.
        return new BaseCriteriaProjectionTransformer(toVisitor(handler)).transform(criteria);
    }

    /**
     * Overload for BI queries, picked over the base one by the argument's static type at compile
     * time.
     */
    public BICriteria update(BICriteria criteria, ProjectionUpdateHandler handler) {
        return new BICriteriaProjectionTransformer(toVisitor(handler)).transform(criteria);
    }

    /**
     * The handler is final because the anonymous visitor captures it; each visitor is tied to the
     * one handler it was built from.
     */
    private static ProjectionVisitor<Projection> toVisitor(final ProjectionUpdateHandler handler) {
        return new ProjectionVisitor<Projection>() {
            @Override
            public Projection visit(AggregateBasicFunctionProjection projection) {
                return handler.getProjection(projection);
            }

            @Override
            public Projection visit(AggregateFormulaProjection projection) {
                return handler.getProjection(projection);
            }

            @Override
            public Projection visit(DisaggregateBasicFunctionProjection projection) {
                return handler.getProjection(projection);
            }

            @Override
            public Projection visit(DisaggregateFormulaProjection projection) {
                return handler.getProjection(projection);
            }

            @Override
            public Projection visit(FieldProjection projection) {
                return handler.getProjection(projection);
            }

            // Constants go through the handler as well, so a handler may replace them too.
            @Override
            public Projection visit(ConstantProjection projection) {
                return handler.getProjection(projection);
            }

            // A case-when projection is handed over whole; the handler decides whether to rewrite
            // the projection inside it.
            @Override
            public Projection visit(CaseWhenProjection projection) {
                return handler.getProjection(projection);
            }
        };
    }
}
