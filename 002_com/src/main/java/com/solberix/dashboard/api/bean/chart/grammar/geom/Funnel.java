/*
 * Funnel geom that adds two settings to the Geom base: a maxWidth, starting at 0, and a sort flag,
 * starting false. Both are plain values read and written by callers through accessors, with no
 * checks or derived logic here.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

//漏斗图
public class Funnel extends Geom {
    private static final int MAX_WIDTH = 150;
    private double maxWidth = 0;
    private boolean sort = false; //是否排序
    public Funnel(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    @Override
    public GeomType getType() {
        return GeomType.FUNNEL;
    }

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public double getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(double maxWidth) {
        this.maxWidth = maxWidth;
    }
}
