/*
 * Base for line geoms: it sets the default label position to top, derives the line width from the
 * size attribute, and adds a line-connect aesthetic when one is configured.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Line;
import com.solberix.dashboard.api.bean.widget.geom.LineAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.attr.AbstractAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.LineConnectAesWidget;

public abstract class AbstractLineWidget<T extends Line> extends GeomWidget<LineAttr, Line> {

    public AbstractLineWidget(LineAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public String getDefaultLabelPos() {
        return "top";
    }

    @Override
    public double getCurrentGeomSize() {
        SizeAttr sizeAttr = this.getGeomAttr().getSize();
        // A line width of -1 means unset: 20 is used when the size attribute carries a field id
        // and 3 when it does not. Any other value is used as given.
        if (sizeAttr.getLineWidth() == -1) {
            return AbstractAesWidget.hasId(sizeAttr) ? 20 : 3;
        } else {
            return sizeAttr.getLineWidth();
        }
    }

    @Override
    public void addGeomAesWidget() {
        // Base aesthetic widgets are added first, and line-connect is added only when its
        // attribute is non-null.
        super.addGeomAesWidget();
        if (this.getGeomAttr().getLineConnect() != null) {
            this.addAesWidget(new LineConnectAesWidget(this.getGeomAttr().getLineConnect()));
        }
    }
}
