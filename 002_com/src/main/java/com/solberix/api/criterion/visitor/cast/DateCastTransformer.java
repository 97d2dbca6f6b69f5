/*
 * Pairs a value conversion with a test, isNeedTransfer, that tells for each date part projection
 * whether the conversion applies to it.
 */
package com.solberix.api.criterion.visitor.cast;

import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;

/**
 * Turns a filter value of a date part function into the value of its base date projection, for
 * the functions it claims.
 */
public interface DateCastTransformer<S, T> {

    T transform(S value);

    boolean isNeedTransfer(DisaggregateBasicFunctionProjection projection);
}
