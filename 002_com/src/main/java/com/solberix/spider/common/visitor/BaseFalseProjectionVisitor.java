/*
 * Default ProjectionVisitor that answers false for every projection kind, aggregate,
 * non-aggregate, constant and case-when alike. Concrete visitors extend it and override only the
 * kinds that should report true.
 */
package com.solberix.spider.common.visitor;

import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

/**
 * Declared abstract even though every method has a body, so it can only be used through a
 * subclass.
 */
public abstract class BaseFalseProjectionVisitor implements ProjectionVisitor<Boolean> {
    @Override
    public Boolean visit(AggregateBasicFunctionProjection projection) {
        // The primitive false is autoboxed to Boolean.FALSE, so results are never null.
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

    @Override
    public Boolean visit(FieldProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(ConstantProjection projection) {
        return false;
    }

    @Override
    public Boolean visit(CaseWhenProjection projection) {
        // CaseWhenProjection also gets false by default; a subclass that must look inside
        // case-when branches has to override this.
        return false;
    }
}
