/*
 * Declares a generic visitor over the concrete geometry widget classes, with one visit overload
 * per class that returns T. Java picks an overload from the argument's static type, so a reference
 * typed only as GeomWidget cannot be passed to visit directly.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.dashboard.api.chart.geom.widget.AreaWidget;
import com.solberix.dashboard.api.chart.geom.widget.FunnelWidget;
import com.solberix.dashboard.api.chart.geom.widget.GaugeWidget;
import com.solberix.dashboard.api.chart.geom.widget.HeatMapWidget;
import com.solberix.dashboard.api.chart.geom.widget.IntervalWidget;
import com.solberix.dashboard.api.chart.geom.widget.LineRadarWidget;
import com.solberix.dashboard.api.chart.geom.widget.LineWidget;
import com.solberix.dashboard.api.chart.geom.widget.MapWidget;
import com.solberix.dashboard.api.chart.geom.widget.MultiPieWidget;
import com.solberix.dashboard.api.chart.geom.widget.PieWidget;
import com.solberix.dashboard.api.chart.geom.widget.PointWidget;
import com.solberix.dashboard.api.chart.geom.widget.SquareWidget;
import com.solberix.dashboard.api.chart.geom.widget.TextAndWordCloudWidget;
import com.solberix.dashboard.api.chart.geom.widget.TreeMapWidget;

public interface GeomWidgetVisitor<T> {
	T visit(AreaWidget geomWidget);

	T visit(FunnelWidget geomWidget);

	T visit(GaugeWidget geomWidget);

	T visit(HeatMapWidget geomWidget);

	T visit(IntervalWidget geomWidget);

	T visit(LineWidget geomWidget);

	T visit(MapWidget geomWidget);

	T visit(PieWidget geomWidget);

	T visit(PointWidget geomWidget);

	T visit(SquareWidget geomWidget);

	T visit(TextAndWordCloudWidget geomWidget);

	/**
	 * These last three are the variant widgets that GeomBeanToGeomWidgetVisitor builds from line
	 * and square attributes. An implementation must handle them as well as the fourteen-way set of
	 * basic types.
	 */
	T visit(LineRadarWidget geomWidget);
	
	T visit(MultiPieWidget geomWidget);

	T visit(TreeMapWidget geomWidget);
}
