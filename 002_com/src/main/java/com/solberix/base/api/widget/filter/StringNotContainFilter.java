/*
 * Holds a "does not contain" string condition made of an inherited FilterSource plus the text to
 * test against. Visitors of either kind receive it through accept, and equals, hashCode and clone
 * each cover both the inherited source and filterValue.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;
import com.fr.stable.AssistUtils;

public class StringNotContainFilter extends SourceFilter {

    private String filterValue;

    public StringNotContainFilter(FilterSource filterSource, String filterValue) {
        super(filterSource);
        this.filterValue = filterValue;
    }

    /**
     * Double dispatch: visit(this) picks the overload for this concrete class, so the visitor sees
     * a StringNotContainFilter and not the base type.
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
        return o instanceof StringNotContainFilter
                && super.equals(o)
                && AssistUtils.equals(filterValue, ((StringNotContainFilter) o).filterValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), filterValue);
    }

    /**
     * Only the source goes through cloneFilterSource; the String is shared, which is harmless
     * because strings are immutable.
     */
    @Override
    public StringNotContainFilter clone() {
        return new StringNotContainFilter(cloneFilterSource(), filterValue);
    }
}
