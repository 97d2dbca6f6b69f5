/*
 * Declares a visitor over the same eleven chart geometry attribute types as GeomBeanVisitor, but
 * each visit also receives a TableWidgetBean. This lets an implementation use table widget data
 * while handling a specific geometry attribute. Java picks the overload at compile time from the
 * static type of the first argument, and each implementation chooses the result type T.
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
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;

public interface GeomBeanHoneypotVisitor<T> {

    /**
     * No default methods are declared, so every implementation must supply all eleven overloads.
     * Adding a geometry type means adding an overload here and in each implementation.
     */
    T visit(AreaAttr areaAttr, TableWidgetBean tableWidgetBean);

    T visit(FunnelAttr funnelAttr, TableWidgetBean tableWidgetBean);

    T visit(GaugeAttr gaugeAttr, TableWidgetBean tableWidgetBean);

    T visit(HeatMapAttr heatMapAttr, TableWidgetBean tableWidgetBean);

    T visit(IntervalAttr intervalAttr, TableWidgetBean tableWidgetBean);

    T visit(LineAttr lineAttr, TableWidgetBean tableWidgetBean);

    T visit(MapAttr mapAttr, TableWidgetBean tableWidgetBean);

    T visit(PieAttr pieAttr, TableWidgetBean tableWidgetBean);

    T visit(PointAttr pointAttr, TableWidgetBean tableWidgetBean);

    T visit(SquareAttr squareAttr, TableWidgetBean tableWidgetBean);

    T visit(TextAndWordCloudAttr textAndWordCloudAttr, TableWidgetBean tableWidgetBean);
}
