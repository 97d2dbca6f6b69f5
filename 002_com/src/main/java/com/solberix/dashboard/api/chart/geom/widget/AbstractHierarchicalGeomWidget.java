/*
 * Base geom widget for tree-map-style geoms over square attributes. After the normal attribute
 * calculation, it derives a drill hierarchy from the non-measure fields of its aesthetics, taken
 * in a fixed aesthetic order with one field per group. Geom size is the square width for map
 * charts and a constant otherwise.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.TreeMap;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.util.VanChartUtils;
import com.solberix.dashboard.api.bean.widget.geom.SquareAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractHierarchicalGeomWidget<T extends TreeMap> extends GeomWidget<SquareAttr, T> {
    /**
     * Geom size returned for every chart that is not a map chart.
     */
    private static final double DEFAULT_SIZE = 1.0;
    /**
     * Order in which aesthetics are sorted before building the hierarchy. Color fields become the
     * top levels, followed by size, label, tooltip and granularity fields.
     */
    private static final AesType[] HIERARCHICAL_AES_TYPES = new AesType[]{
            AesType.COLOR,
            AesType.SIZE,
            AesType.LABEL,
            AesType.TOOLTIP,
            AesType.GRANULARITY
    };

    public AbstractHierarchicalGeomWidget(SquareAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public double getCurrentGeomSize() {
        // For map charts the size comes from the square's width, or 30.0 when no square is
        // configured.
        if (VanChartWidgetUtils.isMapChart(this.getValue())) {
            SizeAttr value = this.getGeomAttr().getSize();
            return value.getSquare() == null ? 30.0D : value.getSquare().getWidth();
        } else {
            return DEFAULT_SIZE;
        }
    }

    @Override
    public void calculateGeomAttrs() {
        // The hierarchy is built after the base calculation, so it reads the geom's aesthetics as
        // that step leaves them.
        super.calculateGeomAttrs();
        this.setGeomHierarchy();

    }

    /**
     * Keeps the first non-measure field per group id, in sorted aesthetic order. If color has d1
     * (group g1), label has d2 (g1) and tooltip has d3 (g2), the hierarchy is [d1, d3]. Measures
     * never become levels.
     */
    public void setGeomHierarchy() {
        TreeMap geom = this.getGeom();
        Set<String> idSet = new HashSet<String>();
        List<String> hierarchy = new ArrayList<String>();

        for (Aes aes : VanChartUtils.sortAesthetics(geom.getAesthetics(), HIERARCHICAL_AES_TYPES)) {
            for (Field field : aes.getFields()) {
                if (!field.isMeasure()) {
                    String groupId = field.getGroupId();
                    String fieldId = field.getId();
                    if (!idSet.contains(groupId)) {
                        idSet.add(groupId);
                        hierarchy.add(fieldId);
                    }
                }
            }
        }

        geom.setHierarchy(hierarchy.toArray(new String[0]));
    }
}
