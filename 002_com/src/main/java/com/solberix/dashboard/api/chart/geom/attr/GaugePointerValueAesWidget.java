/*
 * Wraps the gauge pointer number setting without extra logic, reports GAUGE_POINTER and passes
 * itself to the visitor so the pointer-specific visit overload builds its Aes.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.widget.geom.attr.gauge.GaugePointNumberAttr;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;

public class GaugePointerValueAesWidget extends AbstractAesWidget<GaugePointNumberAttr> {
    public GaugePointerValueAesWidget(GaugePointNumberAttr value) {
        super(value);
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.GAUGE_POINTER;
    }
}
