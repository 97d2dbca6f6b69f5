/*
 * Funnel geom widget. After the base attribute calculation it stores the funnel's maximum width
 * taken from the SIZE aesthetic, and it picks a default funnel width by view layout when none is
 * set.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Funnel;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.size.SizeAes;
import com.solberix.dashboard.api.bean.widget.geom.FunnelAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.fr.general.GeneralUtils;

public class FunnelWidget extends GeomWidget<FunnelAttr, Funnel> {

    public FunnelWidget(FunnelAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public void calculateGeomAttrs() {
        super.calculateGeomAttrs();
        Funnel funnel = this.getGeom();
        // Assumes the base calculation has put a SIZE aesthetic on the funnel; the cast and the
        // calls after it need it present.
        SizeAes sizeAes = (SizeAes) funnel.getAes(AesType.SIZE);
        // A constant size uses its value; otherwise the upper end of the size range is used. A
        // range of [10, 80] gives a max width of 80.0.
        double maxWidth = GeneralUtils.objectToNumber(sizeAes.isConstField() ? sizeAes.getConstValue() : sizeAes.getRange()[1]).doubleValue();
        funnel.setMaxWidth(maxWidth);
    }

    @Override
    public double getCurrentGeomSize() {
        SizeAttr sizeAttr = this.getGeomAttr().getSize();
        // -1 means the funnel width is unset, so a layout-based default is chosen.
        if (sizeAttr.getFunnelWidth() == -1) {
            // Non-map charts get 1.0 when no field is in the view, and 0.7 when dimensions sit on
            // only one axis. Map charts, and every other case, fall through to 40.0.
            if (this.hasNoFieldInView() && !VanChartWidgetUtils.isMapChart(this.getValue())) {
                return 1.0;
            } else if (this.dimensionOnlyInEitherAxis() && !VanChartWidgetUtils.isMapChart(this.getValue())) {
                return 0.7;
            }

            return 40.0;
        }

        // An explicitly set funnel width is returned unchanged.
        return sizeAttr.getFunnelWidth();
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }
}
