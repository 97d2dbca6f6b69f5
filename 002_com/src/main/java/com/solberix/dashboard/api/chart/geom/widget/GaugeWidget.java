/*
 * Turns a gauge's widget settings into the Gauge geom. Construction registers the aesthetic
 * widgets, adding pointer-value and max-value ones when they are configured. calculateGeomAttrs
 * then runs the base conversion, copies the six gauge colours and attaches a reading format. When
 * no target field is bound, it also sets a fixed target computed from the pointer fields' data
 * range. The size and percent-mode choices feed the base class's size range, and accept dispatches
 * to the visitor's gauge overload.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Gauge;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.gauge.GaugePointerAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.gauge.GaugeTargetAes;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.GaugeColor;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.geom.GaugeAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.ColorAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.gauge.GaugeMaxValueAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.attr.GaugeMaxValueAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.GaugePointerValueAesWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.fr.stable.ArrayUtils;

import java.util.Map;

public class GaugeWidget extends GeomWidget<GaugeAttr, Gauge> {
    public GaugeWidget(GaugeAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public void calculateGeomAttrs() {
        // The base call must come first because it adds the aesthetics to the gauge, and the
        // pointer and target aesthetics are looked up on the gauge afterwards.
        super.calculateGeomAttrs();
        Gauge gauge = getGeom();
        ColorAttr colorAttr = getGeomAttr().getColor();
        // Each colour is copied from the widget's gauge colour settings; when those settings are
        // absent, every getter yields an empty string instead.
        GaugeColor gaugeColor = gauge.getOptions().getGaugeColor();
        gaugeColor.setPointerColor(getGaugePointColor(colorAttr));
        gaugeColor.setTickColor(getGaugeTickColor(colorAttr));
        gaugeColor.setTickSlotColor(getGaugeTickSlotColor(colorAttr));
        gaugeColor.setHubColor(getGaugeHubColor(colorAttr));
        gaugeColor.setHubBackgroundColor(getGaugeHubBackgroundColor(colorAttr));
        gaugeColor.setBackgroundColor(getGaugeBackgroundColor(colorAttr));
        GaugePointerAes pointerAes = ((GaugePointerAes) gauge.getAes(AesType.GAUGE_POINTER));
        Field[] pointerFields = pointerAes.getFields();
        //格式化读数
        if (ArrayUtils.isNotEmpty(pointerFields) && pointerFields[0].isMeasure()) {
            // Only the first pointer field decides the format, and only when it is a measure. Its
            // dimension bean is looked up by field id in the translated dimensions, and
            // createFormatDef gives null when no bean matches.
            ChartCalculateWidget calWidget = getCalWidget();
            Map<String, WidgetDimensionBean> map = calWidget.getTranDimensions();
            WidgetDimensionBean bean = map.get(pointerFields[0].getId());
            gauge.setTargetFormat(createFormatDef(bean, calWidget));
        }

        //设置目标值为固定值时的图表信息
        GaugeTargetAes targetAes = ((GaugeTargetAes) gauge.getAes(AesType.GAUGE_TARGET));
        // A fixed target is computed only when no target field is bound and at least one pointer
        // field exists, so getDomainFromFields never receives an empty array.
        Field[] targetFields = targetAes.getFields();
        if (ArrayUtils.isEmpty(targetFields) && ArrayUtils.isNotEmpty(pointerFields)) {
            dealFixTarget(pointerFields, getGeomAttr().getGaugeMaxValue());
        }
    }

    @Override
    public double getCurrentGeomSize() {
        SizeAttr value = getGeomAttr().getSize();
        // -1 marks an unset radius: the default is the fraction 0.7 when sizing by percent,
        // otherwise 100; any other value is returned as stored.
        if (value.getGaugeRadius() == -1) {
            return isSizeByPercent() ? 0.7D : 100D;
        }
        return value.getGaugeRadius();
    }

    @Override
    public boolean isSizeByPercent() {
        // Percent sizing applies when the view has no fields or one axis holds only dimensions,
        // and never for map charts.
        return (hasNoFieldInView() || dimensionOnlyInEitherAxis()) && !VanChartWidgetUtils.isMapChart(getValue());
    }

    @Override
    public void addGeomAesWidget() {
        super.addGeomAesWidget();
        // Both aesthetics are optional and added only when configured. This runs from the base
        // constructor, after the attribute bean has been assigned, and addAesWidget re-sorts the
        // list after each add.
        if (getGeomAttr().getGaugePointNumber() != null) {
            addAesWidget(new GaugePointerValueAesWidget(getGeomAttr().getGaugePointNumber()));
        }
        if (getGeomAttr().getGaugeMaxValue() != null) {
            addAesWidget(new GaugeMaxValueAesWidget(getGeomAttr().getGaugeMaxValue()));
        }
    }

    private void dealFixTarget(Field[] pointerFields, GaugeMaxValueAttr targetAttr) {
        Gauge gauge = getGeom();
        double[] domain = getDomainFromFields(pointerFields);
        // The configured maximum becomes the target only if it is present, not automatic and
        // valid; otherwise null is passed to Gauge.calcFixedTarget along with the domain and gauge
        // type.
        boolean targetValid = targetAttr != null && !targetAttr.isAuto() && targetAttr.isValid();
        Double target = targetValid ? targetAttr.getValue() : null;
        gauge.setFixedTarget(Gauge.calcFixedTarget(domain, target, gauge.getType()));
    }

    private double[] getDomainFromFields(Field[] fields) {
        VanDataModelProvider dataModel = getGeom().getDataModel();
        // Starting from an inverted widest range lets the first field's bounds replace both ends.
        // Measures contribute their data min and max, other fields contribute 0 to their
        // column-set length, so a measure spanning 2..8 plus a field with 5 column values gives
        // {0, 8}.
        double min = Double.MAX_VALUE, max = -min;
        for (Field field : fields) {
            String fieldId = field.getId();
            double[] minMax = field.isMeasure() ? dataModel.minMax(fieldId) : new double[]{0, dataModel.getColSetLen(fieldId)};
            min = Math.min(min, minMax[0]);
            max = Math.max(max, minMax[1]);
        }
        return new double[]{min, max};
    }

    @SuppressWarnings("unused")
    public String getGaugePointColor(ColorAttr colorAttr) {
        // Returns an empty string when the widget has no gauge colour settings; the five getters
        // below follow the same rule for their own colour.
        if (colorAttr.getGauge() == null) {
            return "";
        }
        return colorAttr.getGauge().getPointColor();
    }

    @SuppressWarnings("unused")
    public String getGaugeTickColor(ColorAttr colorAttr) {
        if (colorAttr.getGauge() == null) {
            return "";
        }
        return colorAttr.getGauge().getTickColor();
    }

    @SuppressWarnings("unused")
    public String getGaugeTickSlotColor(ColorAttr colorAttr) {
        if (colorAttr.getGauge() == null) {
            return "";
        }
        return colorAttr.getGauge().getTickSlotColor();
    }

    @SuppressWarnings("unused")
    public String getGaugeHubColor(ColorAttr colorAttr) {
        if (colorAttr.getGauge() == null) {
            return "";
        }
        return colorAttr.getGauge().getHubColor();
    }

    @SuppressWarnings("unused")
    public String getGaugeHubBackgroundColor(ColorAttr colorAttr) {
        if (colorAttr.getGauge() == null) {
            return "";
        }
        return colorAttr.getGauge().getHubBackgroundColor();
    }

    @SuppressWarnings("unused")
    public String getGaugeBackgroundColor(ColorAttr colorAttr) {
        if (colorAttr.getGauge() == null) {
            return "";
        }
        return colorAttr.getGauge().getBackgroundColor();
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        // Double dispatch: the visitor's GaugeWidget overload builds the geom.
        return visitor.visit(this);
    }
}
