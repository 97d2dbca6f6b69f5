/*
 * Answers whether a projection is basic. FieldProjection and ConstantProjection give true, while
 * the function, formula and case-when projection kinds all give false. AggCalculateProcedureHelper
 * uses this answer so that basic projections are never expanded into sub-projections.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

class BasicProjectionJudgeVisitor implements ProjectionVisitor<Boolean> {
    @Override
    public Boolean visit(AggregateBasicFunctionProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(AggregateFormulaProjection projection) {
        // Returning false here means that, in AggCalculateProcedureHelper, every aggregate formula
        // projection passes the not-basic test and is expanded.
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
