/*
 * Builds a square-marker geometry. It picks a width from the square size settings or from a
 * percent-or-absolute default. After the base pass, it tells a field-driven size aes to use the
 * origin, except on map charts.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Square;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.size.SizeAes;
import com.solberix.dashboard.api.bean.widget.geom.SquareAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;

public class SquareWidget extends GeomWidget<SquareAttr, Square> {
    public SquareWidget(SquareAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }


    @Override
    public void calculateGeomAttrs() {
        super.calculateGeomAttrs();
        Square square = getGeom();
        SizeAes aes = (SizeAes) square.getAes(AesType.SIZE);
        // useOrigin is set only when the size comes from a field and the chart is not a map, so
        // constant sizes and maps keep the base behaviour.
        if (!aes.isConstField() && !VanChartWidgetUtils.isMapChart(getValue())) {
            aes.setUseOrigin(true);
        }
    }

    @Override
    public double getCurrentGeomSize() {
        SizeAttr value = getGeomAttr().getSize();
        if (value.getSquare() == null) {
            // With no square size configured, the width defaults to 0.7 as a fraction under
            // percent sizing and 30.0 otherwise.
            return isSizeByPercent() ? 0.7 : 30.0;
        }
        return value.getSquare().getWidth();
    }

    @Override
    public String getDefaultLabelPos() {
        return "outside";
    }

    @Override
    public boolean isSizeByPercent() {
        // Unlike PieWidget, an empty view alone does not turn on percent sizing; one axis must
        // hold only dimensions.
        return dimensionOnlyInEitherAxis() && !VanChartWidgetUtils.isMapChart(getValue());
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }
}
