/*
 * Condition with no value of its own, only the inherited FilterSource, so its identity rests on
 * SourceFilter plus the class check.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.filter.source.FilterSource;

public class StringNotNullFilter extends SourceFilter {
    public StringNotNullFilter(FilterSource filterSource) {
        super(filterSource);
    }

    @Override
    public <T> T accept(FilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(DirectSourceFilterVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * The instanceof test keeps another filter type with an equal source from comparing equal to
     * this one.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof StringNotNullFilter && super.equals(object);
    }

    @Override
    public StringNotNullFilter clone() {
        return new StringNotNullFilter(cloneFilterSource());
    }
}
