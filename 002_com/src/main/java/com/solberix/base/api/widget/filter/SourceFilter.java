/*
 * Abstract base for filters tied to a single FilterSource. It stores the source and supplies
 * equality and hashing based on the source alone, which subclasses extend through super calls. It
 * also gives subclasses cloneFilterSource for building copies. Each subclass must accept a
 * DirectSourceFilterVisitor and return its own type from clone.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

public abstract class SourceFilter implements Filter {
    private FilterSource filterSource;

    public SourceFilter(FilterSource filterSource) {
        this.filterSource = filterSource;
    }

    public FilterSource getFilterSource() {
        return filterSource;
    }

    /**
     * Hash of the source, or 0 when there is no source.
     */
    protected int sourceFilterHashCode() {
        return filterSource != null ? filterSource.hashCode() : 0;
    }

    public abstract <T> T accept(DirectSourceFilterVisitor<T> visitor);

    @Override
    public boolean equals(Object o) {
        // Any two SourceFilter subclasses with equal sources pass this check, so each subclass
        // runs its own instanceof test before calling it.
        return (o instanceof SourceFilter) && AssistUtils.equals(filterSource, ((SourceFilter) o).filterSource);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(filterSource);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public abstract SourceFilter clone();

    protected FilterSource cloneFilterSource() {
        // Copying the source is left to CloneHelper. The subclasses' clone methods pass this
        // result to the new filter's constructor.
        return CloneHelper.cloneObject(filterSource);
    }
}
