/*
 * Describes a tree-map geometry: the measure and data provider go to Geom, and the hierarchy lists
 * the dimension levels that split the measure; MultiPie extends it and reuses the hierarchy.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

//矩形树图
public class TreeMap extends Geom {
    /**
     * Ids of the dimension fields from the outermost level inwards; empty until set.
     */
    private String[] hierarchy = new String[0];

    public TreeMap(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    public String[] getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(String[] hierarchy) {
        // The array is stored as given, not copied, so later changes by the caller show through
        // getHierarchy; passing null replaces the empty default.
        this.hierarchy = hierarchy;
    }

    @Override
    public GeomType getType() {
        return GeomType.TREE_MAP;
    }
}
