/*
 * Date part function whose input can be any Projection, not only a row-level one, with a result
 * Type and an optional alias. As with the window kind, its general accept works only for visitors
 * implementing ExtendProjectionVisitor and throws UnsupportedCriteriaException otherwise.
 * acceptDisaggregate lets the function choose the visitXxx for its kind. The field and name
 * visitors recurse into its input, so a date function over an aggregate over field d still
 * resolves to d.
 */
package com.solberix.impl.criterion.projection.extend;

import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateFunctionProjection;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedCriteriaException;
import com.fr.stable.AssistUtils;

/**
 * A date part function of the extended projection model: like the basic one, but only visitors
 * that know the extended kinds can handle it.
 */
public class DateFunctionProjection implements DisaggregateFunctionProjection {

    private final BasicDisaggregateFunction function;
    /**
     * Typed Projection rather than DisaggregateProjection, so an aggregate or a formula can be the
     * input.
     */
    private final Projection projection;
    private final Type type;
    private final String alias;

    public DateFunctionProjection(BasicDisaggregateFunction function, Projection projection, Type type, String alias) {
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
    public Projection getProjection() {
        return projection;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getName() {
        if (alias != null) {
            return alias;
        }
        // Uses the same naming rule as the row-level function: the inner getName goes inside the
        // parentheses, so an input aliased m appears as m.
        return getFunctionName() + "(" + projection.getName() + ")";
    }

    @Override
    public String getAlias() {
        return alias;
    }

    @Override
    public <T> T accept(ProjectionVisitor<T> visitor) {
        // Checked at runtime so that a caller holding the visitor as a plain ProjectionVisitor
        // still works when the object supports the extended kinds.
        if (visitor instanceof ExtendProjectionVisitor) {
            return ((ExtendProjectionVisitor<T>) visitor).visit(this);
        }
        throw new UnsupportedCriteriaException("DateFunctionProjection needs an ExtendProjectionVisitor");
    }

    @Override
    public <T> T accept(ExtendProjectionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T acceptDisaggregate(DisaggregateFunctionProjectionVisitor<T> visitor) {
        // The visitor receives only the function kind, as with the row-level function.
        return function.accept(visitor);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DateFunctionProjection
                && AssistUtils.equals(function, ((DateFunctionProjection) o).function)
                && AssistUtils.equals(projection, ((DateFunctionProjection) o).projection)
                && AssistUtils.equals(type, ((DateFunctionProjection) o).type)
                && AssistUtils.equals(alias, ((DateFunctionProjection) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(function, projection, type, alias);
    }

    @Override
    public String toString() {
        return "{\"dateFunction\":" + function + ",\"projection\":" + projection + ",\"type\":" + type
                + ",\"alias\":\"" + alias + "\"}";
    }
}
