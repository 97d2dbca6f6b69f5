/*
 * Wraps a size attribute as a SIZE aesthetic widget that a visitor turns into an aesthetic, and
 * reports whether the attribute's square settings ask for conversion to a multi-pie.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;

public class SizeAesWidget extends AbstractAesWidget<SizeAttr> {
    public SizeAesWidget(SizeAttr value) {
        super(value);
    }

    /**
     * A missing square setting counts as no conversion, so callers get false rather than a null
     * dereference.
     */
    public boolean isConvert2MultiPie() {
        if (getValue().getSquare() == null) {
            return false;
        }
        return getValue().getSquare().isConvert2MultiPie();
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.SIZE;
    }
}
