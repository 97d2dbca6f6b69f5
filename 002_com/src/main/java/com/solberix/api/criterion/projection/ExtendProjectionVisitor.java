/*
 * Widens ProjectionVisitor with window and date-function projections; Projection's default accept
 * for this visitor falls back to the basic callbacks.
 */
package com.solberix.api.criterion.projection;

import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;

/**
 * A projection visitor that also knows window and date-function projections.
 */
public interface ExtendProjectionVisitor<T> extends ProjectionVisitor<T> {
    T visit(WindowProjection projection);

    T visit(DateFunctionProjection projection);
}
