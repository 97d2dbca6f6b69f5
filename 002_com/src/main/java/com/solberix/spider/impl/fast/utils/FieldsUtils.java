/*
 * Reads information out of projection trees. getOriginFieldName walks down through function and
 * case-when wrappers to the field or constant at the base and returns its name. getFunctionCast
 * builds the cast for a disaggregate basic function from the type of the projection it wraps.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.function.FunctionCast;
import com.solberix.spider.utils.VisitorUtils;

public class FieldsUtils {
    public static String getOriginFieldName(Projection projection) {
        // The anonymous visitor recurses by passing itself to the inner projection. For example, a
        // function over a case-when over field "x" resolves to "x".
        return projection.accept(new ProjectionVisitor<String>() {
            @Override
            public String visit(CaseWhenProjection projection) {
                return projection.getProjection().accept(this);
            }

            @Override
            public String visit(AggregateBasicFunctionProjection projection) {
                return projection.getProjection().accept(this);
            }

            // Unlike function and case-when nodes, formula nodes are not followed. Both formula
            // kinds end the walk with DSUnsupportedException carrying the projection text.
            @Override
            public String visit(AggregateFormulaProjection projection) {
                throw new DSUnsupportedException(projection.toString());
            }

            @Override
            public String visit(DisaggregateBasicFunctionProjection projection) {
                return projection.getProjection().accept(this);
            }

            @Override
            public String visit(DisaggregateFormulaProjection projection) {
                throw new DSUnsupportedException(projection.toString());
            }

            @Override
            public String visit(FieldProjection projection) {
                return projection.getFieldName();
            }

            // A constant has no field beneath it, so its own name is returned.
            @Override
            public String visit(ConstantProjection projection) {
                return projection.getName();
            }
        });
    }

    /**
     * Returns null for any projection that is not a disaggregate basic function, so callers must
     * check before using the cast.
     */
    public static FunctionCast getFunctionCast(Projection projection) {
        FunctionCast functionCast = null;
        if (VisitorUtils.isDisaggregateBasicFunctionProjection(projection)) {
            DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection = (DisaggregateBasicFunctionProjection) projection;
            DisaggregateProjection inner = disaggregateBasicFunctionProjection.getProjection();
            // The function comes from the whole projection, while the cast is created for the
            // inner projection's type.
            Function function = Function.from(disaggregateBasicFunctionProjection);
            functionCast = function.createCast(inner.getType());
        }
        return functionCast;
    }
}
