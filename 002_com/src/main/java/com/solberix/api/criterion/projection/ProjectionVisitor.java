/*
 * Basic double-dispatch visitor over the seven concrete projection kinds: two aggregates, four
 * row-level kinds and the constant. There is one visit overload per kind, so adding a kind means
 * adding a method here and to every implementing visitor, such as the tree transformer and the
 * formula normaliser.
 */
package com.solberix.api.criterion.projection;

import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

public interface ProjectionVisitor<T> {
    T visit(AggregateBasicFunctionProjection projection);

    T visit(AggregateFormulaProjection projection);

    T visit(DisaggregateBasicFunctionProjection projection);

    T visit(DisaggregateFormulaProjection projection);

    T visit(FieldProjection projection);

    T visit(ConstantProjection projection);

    T visit(CaseWhenProjection projection);
}
