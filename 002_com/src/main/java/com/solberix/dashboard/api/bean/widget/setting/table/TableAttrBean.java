/*
 * Table attributes read from JSON: an equal-column-width flag and three string-keyed maps of
 * colour, shape and filter beans. Only the shape map goes through TableShapeAttrJsonDeserializer,
 * which is attached to its setter; the other maps use Jackson's default binding, and unknown keys
 * are ignored.
 */
package com.solberix.dashboard.api.bean.widget.setting.table;

import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.setting.table.tableattr.TableColorAttrBean;
import com.solberix.dashboard.api.bean.widget.setting.table.tableattr.TableShapeAttrBean;
import com.solberix.dashboard.api.bean.widget.setting.table.tableattr.TableShapeAttrJsonDeserializer;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TableAttrBean {
    private boolean equalDivideColumn;
    /**
     * The maps have no default, so each is null until its key is read or its setter is called, and
     * callers must check for null before iterating.
     */
    private Map<String, TableColorAttrBean> color;
    private Map<String, TableShapeAttrBean> shape;
    private Map<String, FilterBean> filterValue;

    public Map<String, FilterBean> getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(Map<String, FilterBean> filterValue) {
        this.filterValue = filterValue;
    }

    public Map<String, TableColorAttrBean> getColor() {
        return color;
    }

    public void setColor(Map<String, TableColorAttrBean> color) {
        this.color = color;
    }

    public Map<String, TableShapeAttrBean> getShape() {
        return shape;
    }

    @JsonDeserialize(using = TableShapeAttrJsonDeserializer.class)
    public void setShape(Map<String, TableShapeAttrBean> shape) {
        this.shape = shape;
    }

    public boolean isEqualDivideColumn() {
        return equalDivideColumn;
    }

    public void setEqualDivideColumn(boolean equalDivideColumn) {
        this.equalDivideColumn = equalDivideColumn;
    }
}
