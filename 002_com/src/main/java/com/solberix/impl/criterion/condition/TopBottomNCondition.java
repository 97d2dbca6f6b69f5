/*
 * Holds a projection, a count, a direction and a scope for a ranking filter. The three accept
 * overloads pass this instance to the matching visitor. Equality and hashing cover all four
 * settings.
 */
package com.solberix.impl.criterion.condition;

import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.FieldConditionVisitor;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.fr.stable.AssistUtils;

/**
 * Keeps the rows holding the n largest (top) or n smallest (bottom) values of the projection.
 * A global condition ranks over all rows, otherwise within each group.
 */
public class TopBottomNCondition implements FieldCondition {

    private final Projection projection;
    /**
     * Stored as given. Zero or a negative count is not rejected here.
     */
    private final long n;
    /**
     * True picks the largest values and false the smallest. It also selects the key that toString
     * prints.
     */
    private final boolean top;
    /**
     * True ranks over all rows, false within each group.
     */
    private final boolean global;

    public TopBottomNCondition(Projection projection, long n, boolean top, boolean global) {
        this.projection = projection;
        this.n = n;
        this.top = top;
        this.global = global;
    }

    public TopBottomNCondition(Projection projection, long n, boolean top) {
        // Defaults to ranking within groups.
        this(projection, n, top, false);
    }

    @Override
    public Projection getProjection() {
        return projection;
    }

    public long getN() {
        return n;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isGlobal() {
        return global;
    }

    @Override
    public <T> T accept(FieldConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(SingleConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // All four fields must match. A top-5 and a bottom-5 on the same projection are unequal.
        return o instanceof TopBottomNCondition
                && AssistUtils.equals(projection, ((TopBottomNCondition) o).projection)
                && n == ((TopBottomNCondition) o).n
                && top == ((TopBottomNCondition) o).top
                && global == ((TopBottomNCondition) o).global;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return AssistUtils.hashCode(projection, n, top, global);
    }

    @Override
    public String toString() {
        // For n = 5, a top condition prints "top":5 and a bottom one prints "bottom":5.
        return "{\"condition\":\"TopBottomNCondition\",\"projection\":" + projection
                + (top ? ",\"top\":" : ",\"bottom\":") + n + ",\"global\":" + global + "}";
    }
}
