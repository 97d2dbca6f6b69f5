package com.solberix.foundation.api.bean.filter;

import com.solberix.foundation.api.bean.Bean;

/**
 * A filter condition of a self-service table or a widget, identified by its filter type code.
 */
public interface FilterBean extends Bean {

    String getTargetId();

    int getFilterType();

    <T> T accept(FilterBeanVisitor<T> visitor);
}
