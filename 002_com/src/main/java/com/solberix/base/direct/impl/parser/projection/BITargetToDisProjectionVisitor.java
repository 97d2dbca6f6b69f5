/*
 * Reduces a target to the disaggregate, row-level projection beneath it. Only basic targets are
 * handled; formula, table-calculation single and multi, and metric targets throw
 * UnsupportedEngineException. For a basic target, an inner ProjectionVisitor peels one wrapper
 * from its projection: aggregate and disaggregate basic functions give their inner projection, so
 * the function itself is dropped. Case-when gives the projection it exposes. Disaggregate
 * formulas, fields and constants come back as they are, and an aggregate formula throws.
 */
package com.solberix.base.direct.impl.parser.projection;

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
    public DisaggregateProjection visit(final BIBasicTarget biBasicTarget) {
        // A new anonymous visitor is built on each call; it holds no state, so it is created per
        // call rather than shared.
        return biBasicTarget.getProjection().accept(new ProjectionVisitor<DisaggregateProjection>() {
            @Override
            public DisaggregateProjection visit(AggregateBasicFunctionProjection aggregateBasicFunctionProjection) {
                // Returns the operand, not the aggregate, so a sum over a field yields that field.
                return aggregateBasicFunctionProjection.getProjection();
            }

            @Override
            public DisaggregateProjection visit(AggregateFormulaProjection aggregateFormulaProjection) {
                // An aggregate formula has no single operand to return, so it is rejected, as are
                // the unsupported target kinds below.
                throw new UnsupportedEngineException();
            }

            @Override
            public DisaggregateProjection visit(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
                // Same unwrapping as the aggregate case: only the inner projection is kept.
                return disaggregateBasicFunctionProjection.getProjection();
            }

            @Override
            public DisaggregateProjection visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
                // Already disaggregate, so it is returned whole.
                return disaggregateFormulaProjection;
            }

            @Override
            public DisaggregateProjection visit(FieldProjection fieldProjection) {
                return fieldProjection;
            }

            @Override
            public DisaggregateProjection visit(ConstantProjection constantProjection) {
                return constantProjection;
            }

            @Override
            public DisaggregateProjection visit(CaseWhenProjection caseWhenProjection) {
                // Returns the projection the case-when exposes rather than the case-when itself.
                return caseWhenProjection.getProjection();
            }
        });
    }

    /**
     * From here on, every target kind other than a basic target fails with
     * UnsupportedEngineException.
     */
    @Override
    public DisaggregateProjection visit(BIFormulaTarget biFormulaTarget) {
        throw new UnsupportedEngineException();
    }

    @Override
    public DisaggregateProjection visit(BITableCalSingleTarget biTableCalSingleTarget) {
        throw new UnsupportedEngineException();
    }

    @Override
    public DisaggregateProjection visit(BITableCalMultiTarget biTableCalMultiTarget) {
        throw new UnsupportedEngineException();
    }

    @Override
    public DisaggregateProjection visit(BIMetricTarget biMetricTarget) {
        throw new UnsupportedEngineException();
    }
}
