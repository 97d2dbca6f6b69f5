/*
 * Represents a source filter parameterized by a single int n. It dispatches to visitors, compares
 * and hashes on the source part plus n, and clones by pairing cloneFilterSource() with the same n.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class BottomNFilter extends SourceFilter {
    private int n;

    public BottomNFilter(FilterSource filterSource, int n) {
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

    @Override
    public boolean equals(Object o) {
        // For example, a filter with n 5 equals another only if that one also has n 5 and
        // super.equals agrees on the source; instanceof lets a subclass instance pass this check.
        return o instanceof BottomNFilter
                && super.equals(o)
                && AssistUtils.equals(n, ((BottomNFilter) o).n);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), n);
    }

    @Override
    public BottomNFilter clone() {
        return new BottomNFilter(
                cloneFilterSource(), n
        );
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
