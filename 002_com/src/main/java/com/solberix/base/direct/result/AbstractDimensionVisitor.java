/*
 * Base visitor that returns null for date, common and formula dimensions. Subclasses override only
 * the dimension kinds they handle and get null for the rest.
 */
package com.solberix.base.direct.result;

import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.DimensionVisitor;
import com.solberix.base.api.widget.dimension.FormulaDimension;

public abstract class AbstractDimensionVisitor<T> implements DimensionVisitor<T> {
    @Override
    public T visit(DateDimension dimension) {
        return null;
    }

    @Override
    public T visit(CommonDimension dimension) {
        return null;
    }

    @Override
    public T visit(FormulaDimension dimension) {
        return null;
    }
}
