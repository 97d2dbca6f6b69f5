/*
 * Turns each aesthetic widget of one geom into its chart Aes bean, and as a side effect writes
 * several of the widget's style settings into the geom's options or into the geom itself. Every
 * visit uses the geom's calculation widget to map dimension ids to Field objects through
 * VanChartWidgetUtils. The single-id aesthetics branch on whether an id is set and otherwise fall
 * back to a constant value; color, symbol and heat color also branch on whether the field is a
 * measure. The color, label, tooltip, heat color and line connect visits write into the shared
 * Geom, so visiting the same kind twice leaves the last call's settings in place.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color.ColorAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color.HeatColorAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.gauge.GaugePointerAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.gauge.GaugeTargetAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.granularity.GranularityAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.label.LabelAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.line.LineConnectAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.pie.PieAngleAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.size.SizeAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.symbol.SymbolAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.text.TextAes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.tooltip.TooltipAes;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.GeomOption;
import com.solberix.dashboard.api.bean.chart.style.LabelConfig;
import com.solberix.dashboard.api.bean.chart.style.LineType;
import com.solberix.dashboard.api.bean.chart.style.TooltipConfig;
import com.solberix.dashboard.api.bean.chart.style.type.LabelPosition;
import com.solberix.dashboard.api.bean.widget.geom.attr.symbol.SymbolAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.tooltip.TooltipAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.attr.ColorAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.GaugeMaxValueAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.GaugePointerValueAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.GranularityAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.HeatColorAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.LabelAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.LineConnectAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.PieAngleAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.SizeAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.SymbolAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.TextAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.TooltipAesWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.solberix.foundation.constant.BIChartSettingConstants;

import java.util.Map;

public class AesWidgetToAesVisitor implements AesWidgetVisitor<Aes> {
    /**
     * Supplies the calculation widget, the bean, the Geom and the defaults for every visit; the
     * visitor keeps no other state.
     */
    private GeomWidget geomWidget;


    public AesWidgetToAesVisitor(GeomWidget geomWidget) {
        this.geomWidget = geomWidget;
    }

    @Override
    public ColorAes visit(ColorAesWidget colorAesWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        TableWidgetBean widgetBean = geomWidget.getValue();
        Map<String, String> colorMap = colorAesWidget.getColorMap();
        // With an id, a measure field gets a measure color aes built with the bean's template
        // style, a dimension field gets a dimension color aes, and the legend is then formatted
        // for that id. Without an id, a single non-field color is used and no legend is formatted.
        ColorAes aes;
        if (colorAesWidget.hasId()) {
            Field field = VanChartWidgetUtils.createField(colorAesWidget.getId(), calWidget);
            aes = field.isMeasure() ? colorAesWidget.getMeasureColorAes(field, widgetBean.getTemplateStyle()) : colorAesWidget.getDimensionColorAes(field);
            colorAesWidget.formatLegend(aes, colorAesWidget.getId(), geomWidget);
        } else {
            aes = new ColorAes(colorAesWidget.getNonFieldColor());
        }
        GeomOption option = geomWidget.getGeom().getOptions();
        option.setGradual(colorAesWidget.isGradient());
        // Opacity falls back to the geom's default when the widget's own value is not valid.
        option.setOpacity(colorAesWidget.hasValidOpacity() ? colorAesWidget.getOpacity() : geomWidget.getDefaultOpacity());
        option.setBorderColor(geomWidget.getBorderColor(colorAesWidget.getValue()));
        // Inherit is true only outside detail setting, and then only when the color is not
        // automatic or the template chart color did not change. For example, auto true with a
        // changed template color gives false, while auto false gives true.
        aes.setInherit(!geomWidget.getValue().isDetailSetting() && (!aes.isAuto() || !geomWidget.getValue().isTemplateChartColorChange()));
        // The widget's color map is applied on both branches, including the constant color case.
        aes.setColorMap(colorMap);
        return aes;
    }

    @Override
    public SizeAes visit(SizeAesWidget sizeAesWidget) {
        SizeAes aes;
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        if (sizeAesWidget.hasId()) {
            Field field = VanChartWidgetUtils.createField(sizeAesWidget.getId(), calWidget);
            // A field-bound size is paired with the geom's size range; without an id, the geom's
            // current size is boxed as a constant Double.
            aes = new SizeAes(field, geomWidget.getSizeRange());
            sizeAesWidget.formatLegend(aes, sizeAesWidget.getId(), geomWidget);
        } else {
            aes = new SizeAes(Double.valueOf(geomWidget.getCurrentGeomSize()));
        }
        return aes;
    }

    @Override
    public GranularityAes visit(GranularityAesWidget granularityAesWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        return new GranularityAes(VanChartWidgetUtils.createFields(granularityAesWidget.getDimensionIds(), calWidget));
    }

    @Override
    public LabelAes visit(LabelAesWidget labelAesWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        LabelConfig label = geomWidget.getGeom().getOptions().getLabel();
        label.setValid(labelAesWidget.isValid());
        // A null position on the widget falls back to the geom's default label position before
        // parsing.
        label.setPosition(LabelPosition.parse(labelAesWidget.getPosition() == null ? geomWidget.getDefaultLabelPos() : labelAesWidget.getPosition()));
        label.setAdjust(labelAesWidget.getAutoAdjust());
        label.setShowWay(labelAesWidget.getShowWay());
        label.setAllowOverlap(labelAesWidget.isAllowOverlap());
        label.setRich(labelAesWidget.getRichText(geomWidget));
        // Label settings are written into the label config of the geom's options; the returned aes
        // carries only the fields for the widget's dimension ids.
        return new LabelAes(VanChartWidgetUtils.createFields(labelAesWidget.getDimensionIds(), calWidget));
    }

    @Override
    public TooltipAes visit(TooltipAesWidget tooltipAesWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        TooltipAttr attr = tooltipAesWidget.getValue();
        // Tooltip settings go into the geom's tooltip config, including the forecast key taken
        // from the widget's attribute.
        TooltipConfig tooltip = geomWidget.getGeom().getOptions().getTooltip();
        tooltip.setRich(tooltipAesWidget.getRichText(geomWidget));
        tooltip.setBackground(tooltipAesWidget.getBackground());
        tooltip.setShared(tooltipAesWidget.isShared());
        tooltip.setForecastKey(attr.getForecastKey());
        return new TooltipAes(VanChartWidgetUtils.createFields(tooltipAesWidget.getDimensionIds(), calWidget));
    }

    @Override
    public LineConnectAes visit(LineConnectAesWidget lineConnectAesWidget) {
        Geom line = geomWidget.getGeom();
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        // Marker and line style are set directly on the geom rather than on its options.
        line.setMarker(lineConnectAesWidget.hasMarker());
        line.setStyle(LineType.parse(lineConnectAesWidget.getLineType()));
        return new LineConnectAes(VanChartWidgetUtils.createFields(lineConnectAesWidget.getDimensionIds(), calWidget));
    }

    @Override
    public SymbolAes visit(SymbolAesWidget symbolAesWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        SymbolAes aes;
        if (symbolAesWidget.hasId()) {
            SymbolAttr attr = symbolAesWidget.getValue();
            // A null symbol list on the attribute falls back to the constant default symbols from
            // the chart setting constants.
            String[] symbols = attr.getSymbols() != null ? attr.getSymbols() : BIChartSettingConstants.CHART.ATTR.SYMBOL.SYMBOLS;
            Field field = VanChartWidgetUtils.createField(symbolAesWidget.getId(), calWidget);
            // A measure field gets its aes from the widget, while a dimension field gets a plain
            // SymbolAes over the field and the symbol list.
            aes = field.isMeasure() ? symbolAesWidget.getMeasureSymbolAes(field, symbols) : new SymbolAes(field, symbols);
            symbolAesWidget.formatLegend(aes, symbolAesWidget.getId(), geomWidget);
        } else {
            aes = new SymbolAes(symbolAesWidget.getNonFieldSymbol());
        }
        return aes;
    }

    @Override
    public TextAes visit(TextAesWidget textAesWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        return new TextAes(VanChartWidgetUtils.createFields(textAesWidget.getDimensionIds(), calWidget));
    }

    @Override
    public PieAngleAes visit(PieAngleAesWidget pieAngleAesWidget) {
        PieAngleAes aes;
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        if (pieAngleAesWidget.hasId()) {
            Field field = VanChartWidgetUtils.createField(pieAngleAesWidget.getId(), calWidget);
            // A field-bound angle is paired with the fixed array {0, 1}; without an id, the
            // constant 1 is used.
            aes = new PieAngleAes(field, new Object[]{0, 1});
        } else {
            aes = new PieAngleAes(1);
        }
        return aes;
    }

    @Override
    public GaugePointerAes visit(GaugePointerValueAesWidget gaugePointerValueAesWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        // Both gauge visits only map dimension ids to fields and write nothing into the geom.
        Field[] pointerFields = VanChartWidgetUtils.createFields(gaugePointerValueAesWidget.getDimensionIds(), calWidget);
        return new GaugePointerAes(pointerFields);
    }

    @Override
    public GaugeTargetAes visit(GaugeMaxValueAesWidget gaugeMaxValueAesWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        Field[] targetFields = VanChartWidgetUtils.createFields(gaugeMaxValueAesWidget.getDimensionIds(), calWidget);
        return new GaugeTargetAes(targetFields);
    }

    @Override
    public HeatColorAes visit(HeatColorAesWidget heatColorAesWidget) {
        HeatColorAes colorAes;
        if (heatColorAesWidget.hasId()) {
            ChartCalculateWidget calWidget = geomWidget.getCalWidget();
            Field field = VanChartWidgetUtils.createField(heatColorAesWidget.getId(), calWidget);
            colorAes = heatColorAesWidget.getHeatColorAes(field);
            // Unlike the color visit, this formats the legend only for measure fields, and the
            // constant branch formats none.
            if (field.isMeasure()) {
                heatColorAesWidget.formatLegend(colorAes, heatColorAesWidget.getId(), geomWidget);
            }
        } else {
            colorAes = heatColorAesWidget.getConstHeatColorAes();
        }
        GeomOption option = geomWidget.getGeom().getOptions();
        // Opacity is taken from the widget as it is, with no fallback to the geom default as in
        // the color visit.
        option.setOpacity(heatColorAesWidget.getOpacity());
        return colorAes;
    }
}
