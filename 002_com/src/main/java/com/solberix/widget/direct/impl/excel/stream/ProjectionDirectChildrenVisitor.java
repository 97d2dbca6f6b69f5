package com.solberix.widget.direct.impl.excel.stream;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Returns the immediate child projections of a projection, one level deep;
 * CalculateProcedureHelper does the recursion itself. Function and case-when projections give a
 * single-element list holding their getProjection value, both formula kinds give their parameter
 * values, and fields and constants give an empty list.
 */
public class ProjectionDirectChildrenVisitor implements ProjectionVisitor<List<Projection>> {

    @Override
    public List<Projection> visit(CaseWhenProjection caseWhenProjection) {
        // Only the getProjection value is listed as the child of a case-when.
        return CollectionUtils.list(new Projection[]{caseWhenProjection.getProjection()});
    }

    @Override
    public List<Projection> visit(AggregateBasicFunctionProjection aggregateBasicFunctionProjection) {
        return CollectionUtils.list(new Projection[]{aggregateBasicFunctionProjection.getProjection()});
    }

    @Override
    public List<Projection> visit(AggregateFormulaProjection aggregateFormulaProjection) {
        // Order follows the iteration order of the values view; copying gives the caller its own
        // modifiable list.
        return new ArrayList<>(aggregateFormulaProjection.getParas().values());
    }

    @Override
    public List<Projection> visit(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
        return CollectionUtils.list(new Projection[]{disaggregateBasicFunctionProjection.getProjection()});
    }

    @Override
    public List<Projection> visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        // Same copying as the aggregate formula case, so callers may alter the result freely.
        return new ArrayList<>(disaggregateFormulaProjection.getParas().values());
    }

    @Override
    public List<Projection> visit(FieldProjection fieldProjection) {
        // This list is immutable; the helper only reads it, and adding to it would throw.
        return Collections.emptyList();
    }

    @Override
    public List<Projection> visit(ConstantProjection constantProjection) {
        return Collections.emptyList();
    }
}
