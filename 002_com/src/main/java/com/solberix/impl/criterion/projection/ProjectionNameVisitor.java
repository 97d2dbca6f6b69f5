/*
 * Follows the same descent as the field visitor but returns the field's raw name wrapped in
 * Optional. Function, custom group and date function wrappers recurse into their inner projection,
 * while formulas, constants and windows answer Optional.empty(). A field answers its
 * getFieldName(), never getName(), so no alias on the field or on any wrapper changes the result.
 * The visitor keeps no state, so an instance can be shared.
 */
package com.solberix.impl.criterion.projection;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

import java.util.Optional;

/**
 * The name of the field a projection is computed from, looking through functions and custom
 * groups; empty for formulas, constants and windows.
 */
public class ProjectionNameVisitor implements ExtendProjectionVisitor<Optional<String>> {

    @Override
    public Optional<String> visit(AggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public Optional<String> visit(AggregateFormulaProjection projection) {
        return Optional.empty();
    }

    @Override
    public Optional<String> visit(DisaggregateBasicFunctionProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public Optional<String> visit(DisaggregateFormulaProjection projection) {
        return Optional.empty();
    }

    @Override
    public Optional<String> visit(FieldProjection projection) {
        // ofNullable turns a field built with a null name into empty instead of throwing, so the
        // caller cannot tell that case from a formula or a window.
        return Optional.ofNullable(projection.getFieldName());
    }

    @Override
    public Optional<String> visit(ConstantProjection projection) {
        return Optional.empty();
    }

    @Override
    public Optional<String> visit(CaseWhenProjection projection) {
        return projection.getProjection().accept(this);
    }

    @Override
    public Optional<String> visit(WindowProjection projection) {
        return Optional.empty();
    }

    @Override
    public Optional<String> visit(DateFunctionProjection projection) {
        // The inner projection here is typed Projection, so it can be an aggregate; the recursion
        // follows it all the same.
        return projection.getProjection().accept(this);
    }
}
