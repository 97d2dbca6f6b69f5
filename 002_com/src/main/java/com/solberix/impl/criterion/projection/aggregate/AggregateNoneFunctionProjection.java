/*
 * Wraps a row-level projection as an aggregate with a null function, so nothing is aggregated. The
 * private constructor forces every creation through create. getName falls back to the inner
 * projection's own name, so a field d is named "d".
 */
package com.solberix.impl.criterion.projection.aggregate;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;

/**
 * A row-level projection used where an aggregate is expected, without aggregating it (no function:
 * the formula parser keeps the parsed type when the function is null); its name is the projection's own.
 */
public class AggregateNoneFunctionProjection extends AggregateBasicFunctionProjection {

    private AggregateNoneFunctionProjection(DisaggregateProjection projection, Type type, String alias) {
        super(null, projection, type, alias);
    }

    public static AggregateNoneFunctionProjection create(DisaggregateProjection projection, Type type, String alias) {
        return new AggregateNoneFunctionProjection(projection, type, alias);
    }

    @Override
    public String getName() {
        return getAlias() != null ? getAlias() : getProjection().getName();
    }
}
