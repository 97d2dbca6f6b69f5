/*
 * Exposes a gauge's maximum value setting and reports itself as the GAUGE_TARGET type.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.widget.geom.attr.gauge.GaugeMaxValueAttr;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;

public class GaugeMaxValueAesWidget extends AbstractAesWidget<GaugeMaxValueAttr> {
    public GaugeMaxValueAesWidget(GaugeMaxValueAttr value) {
        super(value);
    }

    /**
     * Auto mode gives a fixed maximum of 100; otherwise the configured value is returned.
     */
    public double getMaxValue() throws FineEngineException {
        GaugeMaxValueAttr value = getValue();
        return value.isAuto() ? 100 : value.getValue();
    }


    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.GAUGE_TARGET;
    }


}
