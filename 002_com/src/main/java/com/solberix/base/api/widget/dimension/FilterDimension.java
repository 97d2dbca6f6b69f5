/*
 * Wraps a list of dimensions used as a filter. Equality and hashing depend only on that list, and
 * clone copies each dimension through CloneHelper.
 */
package com.solberix.base.api.widget.dimension;

import com.solberix.base.api.widget.WidgetObject;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * 交叉表筛选
 */
public class FilterDimension implements WidgetObject {
    private List<Dimension> dimensions;

    /**
     * The list is stored as given and the class has no setter, so it can change only through the
     * list that getDimensions returns.
     */
    public FilterDimension(List<Dimension> dimensions) {
        this.dimensions = dimensions;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof FilterDimension)
                && AssistUtils.equals(dimensions, ((FilterDimension) obj).dimensions);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimensions);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FilterDimension clone() {
        return new FilterDimension(CloneHelper.cloneWidgetObjects(dimensions));
    }
}
