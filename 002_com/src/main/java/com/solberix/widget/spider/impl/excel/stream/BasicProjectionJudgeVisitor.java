/*
 * Projection visitor that answers whether a projection is a leaf: true only for field and constant
 * projections, false for aggregate and disaggregate functions, formulas and case-when.
 * CalculateProcedureHelper uses it to stop expanding calculated projections once it reaches these
 * leaves.
 */
package com.solberix.widget.spider.impl.excel.stream;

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
    public Boolean visit(AggregateBasicFunctionProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(AggregateFormulaProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(DisaggregateBasicFunctionProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(DisaggregateFormulaProjection projection) {
        return false;
    }

    /**
     * Fields and constants have no sub-projections, since ProjectionDirectChildrenVisitor returns
     * an empty list for both, so they count as basic.
     */
    @Override
    public Boolean visit(FieldProjection projection) {
        return true;
    }

    @Override
    public Boolean visit(ConstantProjection projection) {
        return true;
    }

    @Override
    public Boolean visit(CaseWhenProjection projection) {
        return false;
    }
}
