/*
 * Declares a visitor over aesthetic widgets, with one visit overload per widget kind, each
 * returning the implementation's result type T.
 */
package com.solberix.dashboard.impl.widget.visitor;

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

/**
 * No overload declares a checked exception, so an implementation may narrow each return type, as
 * AesWidgetToAesVisitor does, but cannot throw FineEngineException.
 */
public interface AesWidgetVisitor<T> {
    T visit(ColorAesWidget colorWidget);

    T visit(SizeAesWidget sizeWidget);

    T visit(GranularityAesWidget granularityWidget);

    T visit(LabelAesWidget labelWidget);

    T visit(TooltipAesWidget tooltipWidget);

    T visit(LineConnectAesWidget lineConnectWidget);

    T visit(SymbolAesWidget symbolWidget);

    T visit(TextAesWidget textWidget);

    T visit(PieAngleAesWidget pieAngleWidget);

    /**
     * Gauge pointer and max value widgets have overloads of their own; the Aes-building
     * implementation maps them to pointer and target aesthetics.
     */
    T visit(GaugePointerValueAesWidget gaugePointNumberWidget);

    T visit(GaugeMaxValueAesWidget gaugeMaxValueWidget);

    T visit(HeatColorAesWidget heatColorAesWidget);
}
