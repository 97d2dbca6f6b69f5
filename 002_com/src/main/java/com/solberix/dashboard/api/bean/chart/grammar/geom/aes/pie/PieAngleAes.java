/*
 * Pie angle aesthetic built either from a field with a range or from a constant, both passed to
 * VisualAes; it adds no state of its own and reports PIE_ANGLE.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom.aes.pie;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.VisualAes;
import com.solberix.dashboard.api.bean.chart.style.Field;

public class PieAngleAes extends VisualAes {
    public PieAngleAes() {
    }

    public PieAngleAes(Field field, Object[] range) {
        super(field, range);
    }

    public PieAngleAes(Object constField) {
        super(constField);
    }

    @Override
    public AesType getType() {
        return AesType.PIE_ANGLE;
    }
}
