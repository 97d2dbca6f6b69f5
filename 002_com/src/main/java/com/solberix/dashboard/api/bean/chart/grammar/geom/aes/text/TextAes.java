/*
 * Text aesthetic that hands its field array to Aes, adds no state of its own, and reports its type
 * as TEXT.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.text;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class TextAes extends Aes {
    public TextAes() {
    }

    public TextAes(Field[] fields) {
        super(fields);
    }

    @Override
    public AesType getType() {
        return AesType.TEXT;
    }
}
