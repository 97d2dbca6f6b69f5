/*
 * Declares one visit overload per concrete dimension class, seven in all, each returning a T, so
 * code such as the anonymous visitors in the helpers can branch on dimension kind without casts.
 * Every implementer has to handle all seven kinds.
 */
package com.solberix.selector.api.projection;

import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;

public interface DimensionVisitor<T> {

    T visit(FieldDimension dimension);

    T visit(ConstantDimension dimension);

    T visit(FixedDimension dimension);

    T visit(FormulaDimension dimension);

    T visit(CaseWhenDimension dimension);

    T visit(FunctionFieldDimension dimension);

    T visit(AggDimension dimension);
}
