/*
 * accept picks the combine or single overload of AuthFilterBeanAdapterVisitor, and getFilter
 * returns the converted engine filter.
 */
package com.solberix.common.api.authority.filter.adapter;

import com.solberix.common.api.authority.filter.EngineFilter;

/**
 * A row filter bean of the authority settings turned into an engine filter, keeping the field it
 * was set on.
 */
public interface AuthFilterBeanAdapter {

    <T> T accept(AuthFilterBeanAdapterVisitor<T> visitor);

    EngineFilter getFilter();
}
