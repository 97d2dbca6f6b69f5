/*
 * Extracts a plain field name from a projection by visiting it. Only a FieldProjection yields a
 * name; aggregate, formula, function, constant and case-when projections all yield null. A
 * projection must be set first, because with none getFieldName calls accept on null and throws a
 * NullPointerException.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public class ETLFieldName {

    /**
     * Set through setProjection and read again on every getFieldName call; the name is not cached.
     */
    private Projection projection;

    public void setProjection(Projection projection) {
        this.projection = projection;
    }

    public String getFieldName() {
        // Callers must handle null for every projection kind except a bare field reference.
        return projection.accept(new ProjectionVisitor<String>() {
            @Override
            public String visit(AggregateBasicFunctionProjection projection) {
                return null;
            }

            @Override
            public String visit(AggregateFormulaProjection projection) {
                return null;
            }

            @Override
            public String visit(DisaggregateBasicFunctionProjection projection) {
                return null;
            }

            @Override
            public String visit(DisaggregateFormulaProjection projection) {
                return null;
            }

            @Override
            public String visit(FieldProjection projection) {
                // The only branch that returns a name, taken straight from the field projection.
                return projection.getFieldName();
            }

            @Override
            public String visit(ConstantProjection projection) {
                return null;
            }

            @Override
            public String visit(CaseWhenProjection projection) {
                return null;
            }
        });
    }
}
