/*
 * Exposes line connection settings, marker flag and line type, and reports the LINE_CONNECT type
 * for visitor conversion.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.widget.geom.attr.line.connect.LineConnectAttr;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;

public class LineConnectAesWidget extends AbstractAesWidget<LineConnectAttr> {
    public LineConnectAesWidget(LineConnectAttr value) {
        super(value);
    }

    public boolean hasMarker() {
        return getValue().getMarker();
    }

    /**
     * Gives "normal" when no line setting exists; otherwise the configured type.
     */
    public String getLineType() {
        if (getValue().getLine() == null) {
            return "normal";
        }
        return getValue().getLine().getType();
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.LINE_CONNECT;
    }
}
