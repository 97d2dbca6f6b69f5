/*
 * Wraps a ready-made engine filter together with the field source it belongs to. getFilter returns
 * the stored filter unchanged, and accept lets a visitor reach the field source through
 * getFieldFilterSource.
 */
package com.solberix.common.api.authority.filter.adapter;

import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.SingleFieldSource;

/**
 * A row filter on one field.
 */
public class SingleAuthFilterBeanAdapter implements AuthFilterBeanAdapter {

    private final SingleFieldSource fieldFilterSource;
    private final EngineFilter filter;

    /**
     * Both values are stored as given, null included. Nothing here checks that the filter targets
     * the same field as the source.
     */
    public SingleAuthFilterBeanAdapter(SingleFieldSource fieldFilterSource, EngineFilter filter) {
        this.fieldFilterSource = fieldFilterSource;
        this.filter = filter;
    }

    public SingleFieldSource getFieldFilterSource() {
        return fieldFilterSource;
    }

    @Override
    public EngineFilter getFilter() {
        return filter;
    }

    @Override
    public <T> T accept(AuthFilterBeanAdapterVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
