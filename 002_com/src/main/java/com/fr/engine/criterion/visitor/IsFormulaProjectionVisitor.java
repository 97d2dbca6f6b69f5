/*
 * Classifies a projection as formula-based or not. Only aggregate and disaggregate formula
 * projections answer true. Fields, constants, basic functions, case-when, window and date-function
 * projections answer false. Passing a projection to accept with this visitor gives that answer
 * through double dispatch instead of instanceof checks.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

public class IsFormulaProjectionVisitor implements ExtendProjectionVisitor<Boolean> {

    @Override
    public Boolean visit(AggregateBasicFunctionProjection aggregateBasicFunctionProjection) {
        return false;
    }

    @Override
    public Boolean visit(AggregateFormulaProjection aggregateFormulaProjection) {
        // Aggregate formulas count as formulas here, even though the text-rendering formula
        // visitors reject aggregate projections.
        return true;
    }

    @Override
    public Boolean visit(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
        return false;
    }

    @Override
    public Boolean visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        // This is the projection kind that DefaultJooqFormulaProjectionVisitor parses and turns
        // into SQL text.
        return true;
    }

    @Override
    public Boolean visit(FieldProjection fieldProjection) {
        return false;
    }

    @Override
    public Boolean visit(ConstantProjection constantProjection) {
        return false;
    }

    @Override
    public Boolean visit(CaseWhenProjection caseWhenProjection) {
        // Case-when answers false even though it combines other projections, so it is never routed
        // to formula parsing by this check.
        return false;
    }

    @Override
    public Boolean visit(WindowProjection windowProjection) {
        return false;
    }

    @Override
    public Boolean visit(DateFunctionProjection dateFunctionProjection) {
        return false;
    }
}
