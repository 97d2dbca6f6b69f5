/*
 * Gradient whose colors are RangeColor units and whose type is always CONTINUOUS.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color;

import com.solberix.dashboard.api.bean.widget.chart.type.ColorType;

public class ContinuousGradient extends AbstractGradient<RangeColor> {
    @Override
    public ColorType getType() {
        return ColorType.CONTINUOUS;
    }
}
