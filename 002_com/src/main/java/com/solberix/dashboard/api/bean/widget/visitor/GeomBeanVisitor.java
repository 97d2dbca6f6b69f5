/*
 * Declares a visitor that returns a value of type T for each of eleven chart geometry attribute
 * types, from area and funnel through square and text or word cloud. Unlike
 * GeomBeanHoneypotVisitor, each method receives only the attribute, with no widget alongside it.
 * Java resolves the overload from the argument's static type at compile time.
 */
package com.solberix.dashboard.api.bean.widget.visitor;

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

public interface GeomBeanVisitor<T> {

    T visit(AreaAttr areaAttr);

    T visit(FunnelAttr funnelAttr);

    T visit(GaugeAttr gaugeAttr);

    T visit(HeatMapAttr heatMapAttr);

    T visit(IntervalAttr intervalAttr);

    T visit(LineAttr lineAttr);

    T visit(MapAttr mapAttr);

    T visit(PieAttr pieAttr);

    T visit(PointAttr pointAttr);

    T visit(SquareAttr squareAttr);

    T visit(TextAndWordCloudAttr textAndWordCloudAttr);
}
