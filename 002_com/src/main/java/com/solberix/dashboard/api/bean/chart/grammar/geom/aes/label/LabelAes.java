/*
 * Label aesthetic that hands its field array to Aes, adds no state of its own, and reports its
 * type as LABEL.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.label;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class LabelAes extends Aes {
    public LabelAes() {
    }

    public LabelAes(Field[] fields) {
        super(fields);
    }

    @Override
    public AesType getType() {
        return AesType.LABEL;
    }
}
