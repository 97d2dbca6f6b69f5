/*
 * Exposes a query's measure filters and its dimension filters, the latter keyed by dimension
 * lists.
 */
package com.solberix.selector.api;

import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;

import java.util.List;
import java.util.Map;

public interface FilterArchitecture {

    List<Condition> getMeasureFilters();

    Map<List<Dimension>, Condition> getDimensionsFilters();
}
