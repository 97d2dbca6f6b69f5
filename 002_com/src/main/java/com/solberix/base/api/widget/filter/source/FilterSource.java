/*
 * Common contract for what a filter reads from: a table id, a visitor hook and a clone narrowed to
 * FilterSource, all Serializable.
 */
package com.solberix.base.api.widget.filter.source;

import com.solberix.base.api.widget.WidgetObject;

import java.io.Serializable;

public interface FilterSource extends Serializable, WidgetObject {
    /**
     * 获取表的id
     */
    String getTableId();

    <E> E accept(FilterSourceVisitor<E> visitor);

    @Override
    FilterSource clone();
}
