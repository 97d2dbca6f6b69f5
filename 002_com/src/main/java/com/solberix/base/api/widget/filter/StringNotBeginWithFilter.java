/*
 * Holds one String value for a filter source and passes itself to visitors through both accept
 * overloads. Equality and hashing add this value to the superclass's comparison of the source, and
 * clone copies the source through the superclass helper.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class StringNotBeginWithFilter extends SourceFilter {
    private String filterValue;

    public StringNotBeginWithFilter(FilterSource filterSource, String filterValue) {
        super(filterSource);
        this.filterValue = filterValue;
    }

    /**
     * Passes itself to the visitor, so the visit overload for this exact class is chosen at
     * compile time.
     */
    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public String getFilterValue() {
        return filterValue;
    }

    @Override
    public boolean equals(Object o) {
        // && short-circuits, so the cast runs only after the instanceof test and the superclass's
        // source comparison both pass.
        return o instanceof StringNotBeginWithFilter &&
                super.equals(o) && AssistUtils.equals(filterValue,
                ((StringNotBeginWithFilter) o).filterValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValue);
    }

    @Override
    public StringNotBeginWithFilter clone() {
        // String is immutable, so the copy can share filterValue. Only the source is copied.
        return new StringNotBeginWithFilter(this.cloneFilterSource(), this.filterValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
