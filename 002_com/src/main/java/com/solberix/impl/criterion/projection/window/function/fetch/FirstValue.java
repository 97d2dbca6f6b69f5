/*
 * Fetch function for the first frame row; it adds only its own dispatch, while equality, hashing
 * and toString come from FetchValueFunction.
 */
package com.solberix.impl.criterion.projection.window.function.fetch;

import com.solberix.api.criterion.projection.Projection;

/**
 * The value in the first row of the frame.
 */
public class FirstValue extends FetchValueFunction {

    public FirstValue(Projection projection) {
        super(projection);
    }

    @Override
    public <T> T accept(FetchValueFunctionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
