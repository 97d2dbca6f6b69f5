/*
 * Gauge pointer aesthetic built from a field array handed to Aes; it adds no state of its own and
 * reports its type as GAUGE_POINTER.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.gauge;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class GaugePointerAes extends Aes {
    public GaugePointerAes() {
    }

    public GaugePointerAes(Field[] fields) {
        super(fields);
    }

    @Override
    public AesType getType() {
        return AesType.GAUGE_POINTER;
    }
}
