/*
 * Pairs a BasicDisaggregateFunction with the row-level projection it applies to, a result Type and
 * an optional alias. It takes part in two dispatches. accept sends a general ProjectionVisitor to
 * its overload for this class. acceptDisaggregate hands a function visitor to the function, which
 * picks the visitXxx for its kind, and ReplaceProjectionVisitor uses this to rebuild the same
 * function over a new input. Equality and hashing cover all four fields.
 */
package com.solberix.impl.criterion.projection.disaggregate;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateFunctionProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.fr.stable.AssistUtils;

/**
 * A row-level date part function applied to one projection, e.g. the year of a date field.
 */
public class DisaggregateBasicFunctionProjection implements DisaggregateFunctionProjection {

    private final BasicDisaggregateFunction function;
    private final DisaggregateProjection projection;
    private final Type type;
    private final String alias;

    public DisaggregateBasicFunctionProjection(BasicDisaggregateFunction function, DisaggregateProjection projection, Type type, String alias) {
        this.function = function;
        this.projection = projection;
        this.type = type;
        this.alias = alias;
    }

    @Override
    public BasicDisaggregateFunction getFunction() {
        return function;
    }

    @Override
    public DisaggregateProjection getProjection() {
        return projection;
    }

    @Override
    public Type getType() {
        return type;
    }

    /**
     * The alias, or e.g. YEAR(date) without one.
     */
    @Override
    public String getName() {
        if (alias != null) {
            return alias;
        }
        // The inner projection's getName is used, not its field name, so an inner field aliased m
        // shows as m, and nested functions compose as outer(inner(field)).
        return getFunctionName() + "(" + projection.getName() + ")";
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public <T> T accept(ProjectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T acceptDisaggregate(DisaggregateFunctionProjectionVisitor<T> visitor) {
        // The function, not this projection, chooses the visitor method, so the visitor learns
        // only the function kind and must reach the input through its own state.
        return function.accept(visitor);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DisaggregateBasicFunctionProjection
                && AssistUtils.equals(function, ((DisaggregateBasicFunctionProjection) o).function)
                && AssistUtils.equals(projection, ((DisaggregateBasicFunctionProjection) o).projection)
                && AssistUtils.equals(type, ((DisaggregateBasicFunctionProjection) o).type)
                && AssistUtils.equals(alias, ((DisaggregateBasicFunctionProjection) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(function, projection, type, alias);
    }

    @Override
    public String toString() {
        return "{\"function\":" + function + ",\"projection\":" + projection + ",\"type\":" + type
                + ",\"alias\":\"" + alias + "\"}";
    }
}
