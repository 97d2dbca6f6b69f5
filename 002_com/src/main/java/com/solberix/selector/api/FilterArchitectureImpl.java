/*
 * Holds a map of filters keyed by dimension lists and a list of measure filters, both starting
 * empty. The constructors taking arguments and the setters store the given collections by
 * reference, so the instance shares them with their source and can hold null. equals compares both
 * fields through AssistUtils, and hashCode hashes the same two fields, so instances with equal
 * collections hash alike.
 */
package com.solberix.selector.api;

import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterArchitectureImpl implements FilterArchitecture {

    protected Map<List<Dimension>, Condition> dimensionFilters = new HashMap<List<Dimension>, Condition>();
    protected List<Condition> measureFilters = new ArrayList<Condition>();

    public FilterArchitectureImpl() {
    }

    public FilterArchitectureImpl(FilterArchitecture directCriteria) {
        this.dimensionFilters = directCriteria.getDimensionsFilters();
        this.measureFilters = directCriteria.getMeasureFilters();
    }

    public FilterArchitectureImpl(Map<List<Dimension>, Condition> dimensionFilters, List<Condition> measureFilters) {
        this.dimensionFilters = dimensionFilters;
        this.measureFilters = measureFilters;
    }

    @Override
    public Map<List<Dimension>, Condition> getDimensionsFilters() {
        return dimensionFilters;
    }

    @Override
    public List<Condition> getMeasureFilters() {
        return measureFilters;
    }

    public void setDimensionFilters(Map<List<Dimension>, Condition> conditions) {
        this.dimensionFilters = conditions;
    }

    public void setMeasureFilters(List<Condition> conditions) {
        this.measureFilters = conditions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the check uses getClass, an instance of a subclass never equals a plain
        // FilterArchitectureImpl, even when both hold the same filters.
        if (o == null || getClass() != o.getClass()) return false;

        FilterArchitectureImpl that = (FilterArchitectureImpl) o;

        return AssistUtils.equals(dimensionFilters, that.dimensionFilters) &&
                AssistUtils.equals(measureFilters, that.measureFilters);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{dimensionFilters, measureFilters});
    }
}
