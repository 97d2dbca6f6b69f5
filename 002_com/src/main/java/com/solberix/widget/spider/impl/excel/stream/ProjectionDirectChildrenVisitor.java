/*
 * Projection visitor that returns the immediate sub-projections of a projection, one level deep.
 * Case-when and basic function projections yield the single projection from getProjection, formula
 * projections yield the values of their paras map in that map's iteration order, and field and
 * constant projections yield nothing. CalculateProcedureHelper calls it to walk calculated
 * projections.
 */
package com.solberix.widget.spider.impl.excel.stream;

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

public class ProjectionDirectChildrenVisitor implements ProjectionVisitor<List<Projection>> {

    @Override
    public List<Projection> visit(CaseWhenProjection projection) {
        return CollectionUtils.list(projection.getProjection());
    }

    @Override
    public List<Projection> visit(AggregateBasicFunctionProjection projection) {
        return CollectionUtils.list(projection.getProjection());
    }

    @Override
    public List<Projection> visit(AggregateFormulaProjection projection) {
        // A new ArrayList is returned so callers get a list separate from the paras map's values
        // view.
        return new ArrayList<Projection>(projection.getParas().values());
    }

    @Override
    public List<Projection> visit(DisaggregateBasicFunctionProjection projection) {
        return CollectionUtils.list(projection.getProjection());
    }

    @Override
    public List<Projection> visit(DisaggregateFormulaProjection projection) {
        return new ArrayList<Projection>(projection.getParas().values());
    }

    @Override
    public List<Projection> visit(FieldProjection projection) {
        // Collections.emptyList is immutable, so callers must copy it before adding anything.
        return Collections.emptyList();

    }

    @Override
    public List<Projection> visit(ConstantProjection projection) {
        return Collections.emptyList();

    }

}
