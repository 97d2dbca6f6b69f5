/*
 * Decides whether a projection is basic, answering true only for field and constant projections
 * and false for every function, formula and case-when projection. CalculateProcedureHelper asks
 * this before expanding a calculated projection, so a true answer stops the walk at that node and
 * its children are never collected.
 */
package com.solberix.widget.direct.impl.excel.stream;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class BasicProjectionJudgeVisitor implements ProjectionVisitor<Boolean> {
    @Override
    public Boolean visit(AggregateBasicFunctionProjection aggregateBasicFunctionProjection) {
        return false;
    }

    @Override
    public Boolean visit(AggregateFormulaProjection aggregateFormulaProjection) {
        return false;
    }

    @Override
    public Boolean visit(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
        return false;
    }

    @Override
    public Boolean visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        return false;
    }

    @Override
    public Boolean visit(FieldProjection fieldProjection) {
        // A field reference is a leaf with no child projections, so expansion ends here.
        return true;
    }

    @Override
    public Boolean visit(ConstantProjection constantProjection) {
        // Constants likewise have no children worth expanding.
        return true;
    }

    @Override
    public Boolean visit(CaseWhenProjection caseWhenProjection) {
        // Case-when counts as non-basic, so the helper still descends into its wrapped projection
        // when the checker marks it as a calculation.
        return false;
    }
}
