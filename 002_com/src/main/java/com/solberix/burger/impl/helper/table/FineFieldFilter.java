/*
 * Picks the fields to keep from a list; EngineDataCalculator then sorts whatever list this
 * returns.
 */
package com.solberix.burger.impl.helper.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;

import java.util.List;

public interface FineFieldFilter {
    List<FineBusinessField> getFilterResult(List<FineBusinessField> fieldList);
}
