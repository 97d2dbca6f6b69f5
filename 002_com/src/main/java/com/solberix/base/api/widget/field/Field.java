/*
 * Declares the contract for a widget field: its own id, a field id, an owning table id, tree and
 * base filter lists, a sort and a used flag. Every setter returns the Field so calls can be
 * chained.
 */
package com.solberix.base.api.widget.field;

import com.solberix.base.api.widget.WidgetObject;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.sort.DimensionAndTargetSort;

import java.util.List;

public interface Field extends WidgetObject {
    Field setId(String id);
    String getId();
    String getFieldId();
    String getTableId();
    Field setTableId(String tableId);
    Field setTreeFilters(List<Filter> treeFilters);
    List<Filter> getTreeFilters();
    Field setBaseFilters(List<Filter> baseFilters);
    List<Filter> getBaseFilters();
    DimensionAndTargetSort getSort();
    Field setSort(DimensionAndTargetSort sort);
    boolean isUsed();
    Field setUsed(boolean used);
}
