/*
 * Visitor with one overload per parameter value kind: string, date and date interval.
 */
package com.solberix.dashboard.impl.widget.parameter;

public interface FineParameterValueVisitor<T> {
    T visit(FineStringParameterValue value);

    T visit(FineDateParameterValue value);

    T visit(FineDateIntervalParameterValue value);
}
