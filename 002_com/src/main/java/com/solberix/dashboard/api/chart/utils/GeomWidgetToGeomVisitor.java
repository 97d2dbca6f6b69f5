/*
 * Turns a chart geometry widget into the Geom that draws it, choosing the Geom class by widget
 * kind and, for a few kinds, by gauge type, field id or whether the chart is a map. Every Geom
 * built by one visitor shares the Field and data model given to the constructor, so a visitor is
 * made for one field and its data and then passed to a widget's accept method. Most widget kinds
 * map one to one onto a Geom class.
 */
package com.solberix.dashboard.api.chart.utils;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Area;
import com.solberix.dashboard.api.bean.chart.grammar.geom.AreaMap;
import com.solberix.dashboard.api.bean.chart.grammar.geom.ForcePoint;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Funnel;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.HeatMap;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Interval;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Line;
import com.solberix.dashboard.api.bean.chart.grammar.geom.LineRadar;
import com.solberix.dashboard.api.bean.chart.grammar.geom.MultiPie;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Pie;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Point;
import com.solberix.dashboard.api.bean.chart.grammar.geom.PointerGauge;
import com.solberix.dashboard.api.bean.chart.grammar.geom.RingGauge;
import com.solberix.dashboard.api.bean.chart.grammar.geom.SlotGauge;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Square;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Text;
import com.solberix.dashboard.api.bean.chart.grammar.geom.ThermometerGauge;
import com.solberix.dashboard.api.bean.chart.grammar.geom.TreeMap;
import com.solberix.dashboard.api.bean.chart.grammar.geom.WordCloud;
import com.solberix.dashboard.api.bean.chart.style.Field;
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
import com.solberix.dashboard.impl.widget.visitor.GeomWidgetVisitor;

public class GeomWidgetToGeomVisitor implements GeomWidgetVisitor<Geom> {

    /**
     * Field the geometry renders; its id also decides between the graphic and plain variants for
     * point and text widgets.
     */
    private Field field;
    /**
     * Data model handed unchanged to every Geom this visitor builds.
     */
    private VanDataModelProvider dataModel;

    public GeomWidgetToGeomVisitor(Field field, VanDataModelProvider data) {
        this.field = field;
        this.dataModel = data;
    }

    @Override
    public Geom visit(AreaWidget areaWidget) {
        return new Area(field, dataModel);
    }

    @Override
    public Geom visit(FunnelWidget funnelWidget) {
        return new Funnel(field, dataModel);
    }

    @Override
    public Geom visit(GaugeWidget gaugeWidget) {
        // Switching on a null gauge type throws NullPointerException, so the geometry attribute
        // must carry one; both pointer variants share PointerGauge and differ only by the semi
        // flag, and both thermometers share ThermometerGauge.
        switch (gaugeWidget.getGeomAttr().getGaugeType()) {
            case RING_GAUGE:
                return new RingGauge(field, dataModel);
            case POINT_GAUGE:
                return new PointerGauge(field, dataModel);
            case SEMI_POINT_GAUGE:
                PointerGauge pointerGauge = new PointerGauge(field, dataModel);
                pointerGauge.setIsSemi(true);
                return pointerGauge;
            case SLOT_GAUGE:
                return new SlotGauge(field, dataModel);
            case V_THERMOMETER_GAUGE:
                ThermometerGauge thermometerGauge = new ThermometerGauge(field, dataModel);
                // Only the vertical thermometer sets horizontal to false; the default branch,
                // reached by any gauge type not listed above, leaves ThermometerGauge at its own
                // default orientation.
                thermometerGauge.setHorizontal(false);
                return thermometerGauge;
            default:
                return new ThermometerGauge(field, dataModel);
        }
    }

    @Override
    public Geom visit(HeatMapWidget heatMapWidget) {
        return new HeatMap(field, dataModel);
    }

    @Override
    public Geom visit(IntervalWidget intervalWidget) {
        return new Interval(field, dataModel);
    }

    @Override
    public Geom visit(LineWidget lineWidget) {
        return new Line(field, dataModel);
    }

    @Override
    public Geom visit(MapWidget mapWidget) {
        // Map widgets produce an AreaMap geometry, not Area.
        return new AreaMap(field, dataModel);
    }

    @Override
    public Geom visit(PieWidget pieWidget) {
        return new Pie(field, dataModel);
    }

    @Override
    public Geom visit(PointWidget pointWidget) {
        // The map check reads the widget's own table bean and runs even when the field is not
        // graphic.
        boolean isMap = VanChartWidgetUtils.isMapChart(pointWidget.getValue());
        // ForcePoint is chosen only for a graphic field id, equal to graphic or empty, on a
        // non-map chart; for example id graphic on a map chart and id d1 on any chart both give
        // Point.
        return VanChartWidgetUtils.isGraphic(field.getId()) && !isMap ? new ForcePoint(field, dataModel) : new Point(field, dataModel);
    }

    @Override
    public Geom visit(SquareWidget squareWidget) {
        return new Square(field, dataModel);
    }

    @Override
    public Geom visit(TextAndWordCloudWidget textAndWordCloudWidget) {
        // A graphic field id, either graphic or empty, gives WordCloud; any other id gives Text.
        return VanChartWidgetUtils.isGraphic(field.getId()) ? new WordCloud(field, dataModel) : new Text(field, dataModel);
    }

    @Override
    public Geom visit(LineRadarWidget lineRadarWidget) {
        return new LineRadar(field, dataModel);
    }

    @Override
    public Geom visit(MultiPieWidget multiPieWidget) {
        return new MultiPie(field, dataModel);
    }

    @Override
    public Geom visit(TreeMapWidget treeMapWidget) {
        return new TreeMap(field, dataModel);
    }
}
