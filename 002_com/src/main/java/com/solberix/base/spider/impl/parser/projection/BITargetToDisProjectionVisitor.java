/*
 * Converts a BI target into a disaggregate projection. Only basic targets are handled: their
 * projection is visited and reduced to a disaggregate one, while formula, table-calculation and
 * metric targets throw UnsupportedEngineException. Within a basic target, aggregate formulas also
 * throw, function and case-when projections are replaced by what their getProjection returns, and
 * formula, field and constant projections are returned as they are.
 */
package com.solberix.base.spider.impl.parser.projection;

import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class BITargetToDisProjectionVisitor implements BITargetVisitor<DisaggregateProjection> {
    @Override
    public DisaggregateProjection visit(BIBasicTarget target) {
        // Example: an aggregate basic function projection yields the projection returned by its
        // getProjection, not the aggregate itself.
        return target.getProjection().accept(new ProjectionVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(AggregateBasicFunctionProjection projection) {
                return projection.getProjection();
            }

            @Override
            public DisaggregateProjection visit(AggregateFormulaProjection projection) {
                throw new UnsupportedEngineException();
            }

            @Override
            public DisaggregateProjection visit(DisaggregateBasicFunctionProjection projection) {
                // A disaggregate function projection also yields its inner projection rather than
                // itself.
                return projection.getProjection();
            }

            @Override
            public DisaggregateProjection visit(DisaggregateFormulaProjection projection) {
                // Formula projections are already disaggregate and pass through unchanged, as do
                // field and constant ones.
                return projection;
            }

            @Override
            public DisaggregateProjection visit(FieldProjection projection) {
                return projection;
            }

            @Override
            public DisaggregateProjection visit(ConstantProjection projection) {
                return projection;
            }

            @Override
            public DisaggregateProjection visit(CaseWhenProjection projection) {
                // A case-when projection likewise yields the projection returned by its
                // getProjection.
                return projection.getProjection();
            }
        });
    }

    /**
     * Every non-basic target kind fails the same way, so callers must route those targets
     * elsewhere before using this visitor.
     */
    @Override
    public DisaggregateProjection visit(BIFormulaTarget target) {
        throw new UnsupportedEngineException();
    }

    @Override
    public DisaggregateProjection visit(BITableCalSingleTarget target) {
        throw new UnsupportedEngineException();
    }

    @Override
    public DisaggregateProjection visit(BITableCalMultiTarget target) {
        throw new UnsupportedEngineException();
    }

    @Override
    public DisaggregateProjection visit(BIMetricTarget target) {
        throw new UnsupportedEngineException();
    }
}
