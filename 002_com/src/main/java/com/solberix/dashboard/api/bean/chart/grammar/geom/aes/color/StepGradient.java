/*
 * Gradient whose colors are StepColor units and whose type is always STEP.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color;

import com.solberix.dashboard.api.bean.widget.chart.type.ColorType;

public class StepGradient extends AbstractGradient<StepColor> {
    @Override
    public ColorType getType() {
        return ColorType.STEP;
    }
}
