/*
 * Adds three more dimension kinds to the base visitor, so implementers must handle ten visit
 * overloads in total.
 */
package com.solberix.selector.api.projection;

import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;

public interface ExtendDimensionVisitor<T>  extends DimensionVisitor<T>{

    T visit(AllValueDimension dimension);

    T visit(TotalDimension dimension);

    T visit(RankDimension dimension);
}
