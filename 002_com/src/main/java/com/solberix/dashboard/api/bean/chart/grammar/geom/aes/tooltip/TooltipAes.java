/*
 * Tooltip aesthetic that hands its field array to Aes, adds no state of its own, and reports its
 * type as TOOLTIP.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.tooltip;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class TooltipAes extends Aes {
    public TooltipAes() {
    }

    public TooltipAes(Field[] fields) {
        super(fields);
    }

    @Override
    public AesType getType() {
        return AesType.TOOLTIP;
    }
}
