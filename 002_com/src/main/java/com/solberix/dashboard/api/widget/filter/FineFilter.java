/*
 * Wraps one FilterBean and holds no other state; equals and hashCode both go through AssistUtils
 * on that bean alone, so two filters match exactly when AssistUtils.equals matches their beans.
 */
package com.solberix.dashboard.api.widget.filter;

import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.fr.stable.AssistUtils;

public class FineFilter {
    private FilterBean value;

    public FineFilter(FilterBean value) {
        this.value = value;
    }

    public FilterBean getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof FineFilter &&
                AssistUtils.equals(this.value, ((FineFilter) o).value)
        );
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
