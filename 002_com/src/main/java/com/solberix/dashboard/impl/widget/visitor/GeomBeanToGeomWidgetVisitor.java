/*
 * Turns each geometry attribute bean into the chart geometry widget that draws it, passing the
 * calculate widget given at construction to every widget it builds. Most attribute types map to
 * exactly one widget class. Line and square attributes are the exceptions: their settings pick
 * between two or three widget classes. Apart from that calculate widget the visitor keeps no
 * state, and each visit call builds a new widget.
 */
package com.solberix.dashboard.impl.widget.visitor;

import com.solberix.dashboard.api.bean.widget.geom.AreaAttr;
import com.solberix.dashboard.api.bean.widget.geom.FunnelAttr;
import com.solberix.dashboard.api.bean.widget.geom.GaugeAttr;
import com.solberix.dashboard.api.bean.widget.geom.HeatMapAttr;
import com.solberix.dashboard.api.bean.widget.geom.IntervalAttr;
import com.solberix.dashboard.api.bean.widget.geom.LineAttr;
import com.solberix.dashboard.api.bean.widget.geom.MapAttr;
import com.solberix.dashboard.api.bean.widget.geom.PieAttr;
import com.solberix.dashboard.api.bean.widget.geom.PointAttr;
import com.solberix.dashboard.api.bean.widget.geom.SquareAttr;
import com.solberix.dashboard.api.bean.widget.geom.TextAndWordCloudAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.line.connect.Convert2Radar;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SquareSizeAttr;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanVisitor;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.widget.AreaWidget;
import com.solberix.dashboard.api.chart.geom.widget.FunnelWidget;
import com.solberix.dashboard.api.chart.geom.widget.GaugeWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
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
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;

public class GeomBeanToGeomWidgetVisitor implements GeomBeanVisitor<GeomWidget> {

	/**
	 * Held for the visitor's lifetime and passed unchanged to every widget constructor, so all
	 * widgets built by one visitor share the same calculate widget.
	 */
	private ChartCalculateWidget calWidget;

	public GeomBeanToGeomWidgetVisitor(ChartCalculateWidget calWidget){
		this.calWidget=calWidget;
	}

	@Override
	public AreaWidget visit(AreaAttr areaAttr) {
		return new AreaWidget(areaAttr,calWidget);
	}

	@Override
	public FunnelWidget visit(FunnelAttr funnelAttr) {
		return new FunnelWidget(funnelAttr,calWidget);
	}

	@Override
	public GaugeWidget visit(GaugeAttr gaugeAttr) {
		return new GaugeWidget(gaugeAttr,calWidget);
	}

	@Override
	public HeatMapWidget visit(HeatMapAttr heatMapAttr) {
		return new HeatMapWidget(heatMapAttr,calWidget);
	}

	@Override
	public IntervalWidget visit(IntervalAttr intervalAttr) {
		return new IntervalWidget(intervalAttr,calWidget);
	}

	@Override
	public GeomWidget visit(LineAttr lineAttr) {
		// A line becomes a radar widget only when it has a line-connect setting whose
		// Convert2Radar part exists, is valid and is selected. For example, a valid but unselected
		// Convert2Radar still yields a plain LineWidget.
		boolean isLineRadar = false;
		if (lineAttr.getLineConnect() != null) {
			Convert2Radar attr = lineAttr.getLineConnect().getConvert2Radar();
			// The && order matters: attr is checked for null before isValid and getSelected are
			// called on it.
			isLineRadar = attr != null && attr.isValid() && attr.getSelected();
		}
		return isLineRadar ? new LineRadarWidget(lineAttr, calWidget) : new LineWidget(lineAttr,calWidget);
	}

	@Override
	public MapWidget visit(MapAttr mapAttr) {
		return new MapWidget(mapAttr,calWidget);
	}

	@Override
	public PieWidget visit(PieAttr pieAttr) {
		return new PieWidget(pieAttr,calWidget);
	}

	@Override
	public PointWidget visit(PointAttr pointAttr) {
		return new PointWidget(pointAttr,calWidget);
	}

	@Override
	public GeomWidget visit(SquareAttr squareAttr) {
		// When isGraphic is true for the dimension id, the square splits into multi-pie or tree
		// map. Only the result of getSquare is null-checked, so this branch expects getSize() to
		// be non-null.
		if (VanChartWidgetUtils.isGraphic(squareAttr.getDimensionId())){
			SquareSizeAttr attr = squareAttr.getSize().getSquare();
			// A missing square size setting, or one with the multi-pie flag off, falls through to
			// TreeMapWidget.
			return attr!=null && attr.isConvert2MultiPie() ? new MultiPieWidget(squareAttr, calWidget) : new TreeMapWidget(squareAttr, calWidget);
		} else {
			// If isGraphic is false, the square is drawn as a plain SquareWidget and its size
			// settings are never read.
			return new SquareWidget(squareAttr,calWidget);
		}
	}

	@Override
	public TextAndWordCloudWidget visit(TextAndWordCloudAttr textAndWordCloudAttr) {
		return  new TextAndWordCloudWidget(textAndWordCloudAttr,calWidget);
	}
}
