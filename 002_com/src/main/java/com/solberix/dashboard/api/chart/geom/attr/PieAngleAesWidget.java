/*
 * Wraps the pie angle setting without extra logic, reports PIE_ANGLE and passes itself to the
 * visitor so the pie-angle visit overload builds its Aes.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.widget.geom.attr.pie.PieAngleAttr;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;

public class PieAngleAesWidget extends AbstractAesWidget<PieAngleAttr> {
    public PieAngleAesWidget(PieAngleAttr value) {
        super(value);
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.PIE_ANGLE;
    }
}
