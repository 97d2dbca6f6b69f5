/*
 * Describes a multi-level pie geometry. It takes the measure, data provider and level hierarchy
 * from TreeMap, adds only the inner-radius ratio, and reports its own geometry type.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

//多层饼图: a tree map drawn as rings, one ring per level of the hierarchy
public class MultiPie extends TreeMap {
    /**
     * Ratio of the inner radius to the outer one; 0 draws a full pie.
     */
    private double innerRadius = 0;

    public MultiPie(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    public double getInnerRadius() {
        return innerRadius;
    }

    public void setInnerRadius(double innerRadius) {
        this.innerRadius = innerRadius;
    }

    @Override
    public GeomType getType() {
        // Overrides the TREE_MAP code inherited from TreeMap, so a MultiPie can be told apart from
        // a plain tree map by its type.
        return GeomType.MULTI_PIE;
    }
}
