/*
 * Source filter carrying one int, n, set at construction. Equality, hashing and cloning combine
 * the inherited source with that int.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class TopNFilter extends SourceFilter {
    private int n;

    public TopNFilter(FilterSource filterSource, int n) {
        super(filterSource);
        this.n = n;
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public int getN() {
        return n;
    }

    /**
     * The int is autoboxed for AssistUtils; two filters match only with the same source and the
     * same n.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TopNFilter && super.equals(o) && AssistUtils.equals(n, ((TopNFilter) o).n);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), n);
    }

    /**
     * Primitive n is copied by value, so only the source needs cloneFilterSource.
     */
    @Override
    public TopNFilter clone() {
        return new TopNFilter(cloneFilterSource(), n);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
