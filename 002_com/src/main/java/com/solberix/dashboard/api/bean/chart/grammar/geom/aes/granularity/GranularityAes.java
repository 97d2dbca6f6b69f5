/*
 * Granularity aesthetic built from a field array handed to Aes; it adds no state of its own and
 * reports its type as GRANULARITY.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.granularity;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class GranularityAes extends Aes {
    public GranularityAes() {
    }

    public GranularityAes(Field[] fields) {
        super(fields);
    }

    @Override
    public AesType getType() {
        return AesType.GRANULARITY;
    }
}
