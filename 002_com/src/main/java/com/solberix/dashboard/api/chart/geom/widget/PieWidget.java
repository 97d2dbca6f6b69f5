/*
 * Builds a pie geometry. It resolves an inner-radius ratio and an outer radius from the pie size
 * settings, then writes the shared-radius flag, the inner ratio and the maximum radius onto the
 * geom. When the size aes is driven by a field, it also sets that aes's range from inner to outer
 * radius. An optional pie-angle aes widget is registered after the base aes widgets.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Pie;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.size.SizeAes;
import com.solberix.dashboard.api.bean.widget.geom.PieAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.attr.AbstractAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.PieAngleAesWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.fr.general.GeneralUtils;

public class PieWidget extends GeomWidget<PieAttr, Pie> {
    public PieWidget(PieAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }


    @Override
    public void calculateGeomAttrs() {
        super.calculateGeomAttrs();
        double innerRadiusRatio = getPieInnerRadiusRatio();
        Pie pie = getGeom();
        // Assumes the SIZE aes of a pie is a SizeAes; any other type would fail the cast.
        SizeAes sizeAes = (SizeAes) pie.getAes(AesType.SIZE);
        double maxRadius;
        // A constant size is used directly as the maximum radius and the aes range is left alone.
        // A field-driven size gets a range instead. For example, with no pie radius under percent
        // sizing, max is 0.7 and the ratio is 0.75, so inner is 0.525 and the range is {0.525,
        // 0.7}.
        if (sizeAes.isConstField()) {
            maxRadius = GeneralUtils.objectToNumber(sizeAes.getConstValue()).doubleValue();
        } else {
            maxRadius = getCurrentGeomSize();
            double innerRadius = maxRadius * innerRadiusRatio;
            sizeAes.setRange(new Object[]{innerRadius, maxRadius});
        }
        pie.setShareRadius(isSameRadiusPie());
        pie.setInnerRadius(innerRadiusRatio);
        pie.setMaxRadius(maxRadius);
    }

    public double getPieInnerRadiusRatio() {
        SizeAttr sizeAttr = getGeomAttr().getSize();
        // When no pie radius is configured, the inner ratio defaults to 0.75.
        if (sizeAttr.getPieRadius() == null) {
            return 0.75;
        }
        return sizeAttr.getPieRadius().getInnerRadiusRatio();
    }

    @Override
    public double getCurrentGeomSize() {
        SizeAttr value = getGeomAttr().getSize();
        if (value.getPieRadius() == null) {
            // With no pie radius, the size is 0.7 as a fraction under percent sizing and 40
            // otherwise.
            return isSizeByPercent() ? 0.7 : 40;
        } else {
            return value.getPieRadius().getRadius();
        }
    }

    public boolean isSameRadiusPie() {
        SizeAttr sizeAttr = getGeomAttr().getSize();
        // A missing pie radius counts as shared. Sharing also needs the size attribute to carry a
        // field id, so without one this is false.
        boolean shareRadius = sizeAttr.getPieRadius() == null ? true : sizeAttr.getPieRadius().isSameRadius();
        return AbstractAesWidget.hasId(sizeAttr) && shareRadius;
    }

    @Override
    public boolean isSizeByPercent() {
        // Percent sizing applies when the view has no fields, or when either axis holds only
        // dimensions. Map charts never use it.
        return (hasNoFieldInView() || dimensionOnlyInEitherAxis()) && !VanChartWidgetUtils.isMapChart(getValue());
    }

    @Override
    public String getDefaultLabelPos() {
        return "inside";
    }

    @Override
    public void addGeomAesWidget() {
        super.addGeomAesWidget();
        // The pie-angle aes is added only when a pie angle is configured, and always after the
        // base widgets.
        if (getGeomAttr().getPieAngle() != null) {
            addAesWidget(new PieAngleAesWidget(getGeomAttr().getPieAngle()));
        }
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }
}
