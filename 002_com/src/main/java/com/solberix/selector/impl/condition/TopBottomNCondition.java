/*
 * Describes a top-N or bottom-N selection on one dimension, carrying a count, a direction flag and
 * a global flag, and passes itself to three visitor interfaces. The constructor takes primitives,
 * so the boxed fields are never null once built and the getters can unbox them without a null
 * check. Equality and hashing cover all four values together.
 */
package com.solberix.selector.impl.condition;

import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

public class TopBottomNCondition implements FieldCondition {
    private Dimension dimension;
    /**
     * The Long.MAX_VALUE initializer is always overwritten by the constructor argument.
     */
    private Long n = Long.MAX_VALUE;
    private Boolean isTop;
    private Boolean isGlobal;

    public TopBottomNCondition(Dimension dimension, long n, boolean isTop, boolean isGlobal) {
        this.dimension = dimension;
        this.n = n;
        this.isTop = isTop;
        this.isGlobal = isGlobal;
    }

    @Override
    public Dimension getDimension() {
        return dimension;
    }

    public long getN() {
        return n;
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    @Override
    public <T> T accept(FieldConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Every field must match: for example top 10 global and top 10 non-global on the same
     * dimension are unequal, as are top 10 and bottom 10.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TopBottomNCondition
                && AssistUtils.equals(dimension, ((TopBottomNCondition)o).dimension)
                && AssistUtils.equals(n, ((TopBottomNCondition)o).n)
                && AssistUtils.equals(isTop, ((TopBottomNCondition)o).isTop)
                && AssistUtils.equals(isGlobal, ((TopBottomNCondition)o).isGlobal);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension, n, isTop, isGlobal);
    }

    @Override
    public <T> T accept(ConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Writes the dimension, then a "top" or "bottom" key chosen by isTop, then the global flag and
     * the count.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"projection\":").append(dimension);
        if(isTop) {
            sb.append(",\"top\":");
        } else {
            sb.append(",\"bottom\":");
        }
        sb.append("\"isGlobal\":").append(isGlobal);
        sb.append(n);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public <T> T accept(SingleConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
