/*
 * Builds a text/word-cloud geometry. Its font size comes from the text size settings, and the size
 * range is floored at 10. When a text attribute exists, a TextAesWidget is registered and later
 * asked for rich text. The same null check guards both steps, and that check lets the later cast
 * succeed.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Text;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.widget.geom.TextAndWordCloudAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.text.TextAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.attr.TextAesWidget;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;

public class TextAndWordCloudWidget extends GeomWidget<TextAndWordCloudAttr, Text> {

    /**
     * Lower bound of the size range and floor for its upper bound.
     */
    private final static double MIN_FONT_SIZE = 10.0;

    public TextAndWordCloudWidget(TextAndWordCloudAttr value, ChartCalculateWidget calWidget) {
        super(value, calWidget);
    }

    @Override
    public double getCurrentGeomSize() {
        SizeAttr value = getGeomAttr().getSize();
        if (value.getText() == null) {
            // With no text size configured, the size defaults to 50.
            return 50;
        }
        return value.getText().getSize();
    }

    @Override
    public Object[] getSizeRange() {
        // The upper bound never drops below the minimum. A size of 8 gives {10.0, 10.0}, and a
        // size of 24 gives {10.0, 24.0}.
        return new Object[]{MIN_FONT_SIZE, Math.max(MIN_FONT_SIZE, getCurrentGeomSize())};
    }

    @Override
    public void addGeomAesWidget() {
        super.addGeomAesWidget();
        // The text aes widget is added only when a text attribute exists, which is the same
        // condition calculateGeomAttrs checks before using it.
        if (getGeomAttr().getText() != null) {
            addAesWidget(new TextAesWidget(getGeomAttr().getText()));
        }
    }

    @Override
    public void calculateGeomAttrs() {
        super.calculateGeomAttrs();
        TextAttr attr = getGeomAttr().getText();
        // Without a text attribute, no TextAesWidget was registered, so returning here avoids
        // looking it up.
        if (attr == null) {
            return;
        }
        Text text = getGeom();
        // The cast holds because addGeomAesWidget registered a TextAesWidget under TEXT whenever
        // attr is non-null.
        TextAesWidget textWidget = (TextAesWidget) getAesWidget(AesType.TEXT);
        text.setRich(textWidget.getRichText(this));
        text.setAutoFont(attr.isAuto());
    }

    @Override
    public Geom accept(GeomWidgetToGeomVisitor visitor) {
        return visitor.visit(this);
    }
}
