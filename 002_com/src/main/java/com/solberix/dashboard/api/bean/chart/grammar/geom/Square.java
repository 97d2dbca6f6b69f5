/*
 * Describes a square-block geometry that holds only the measure and data provider passed to Geom,
 * and differs from other geometries only by its SQUARE type code.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;

//矩形块图
public class Square extends Geom {

    public Square(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    @Override
    public GeomType getType() {
        return GeomType.SQUARE;
    }
}
