/*
 * Fetch function for the last frame row; it adds only its own dispatch, while equality, hashing
 * and toString come from FetchValueFunction.
 */
package com.solberix.impl.criterion.projection.window.function.fetch;

import com.solberix.api.criterion.projection.Projection;

/**
 * The value in the last row of the frame.
 */
public class LastValue extends FetchValueFunction {

    public LastValue(Projection projection) {
        super(projection);
    }

    @Override
    public <T> T accept(FetchValueFunctionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
