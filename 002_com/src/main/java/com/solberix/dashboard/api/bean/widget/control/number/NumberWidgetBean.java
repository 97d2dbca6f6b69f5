/*
 * Number control bean that bypasses AbstractNumberWidgetBean and keeps only a single NumberValue
 * on the control base, with type code 33.
 */
package com.solberix.dashboard.api.bean.widget.control.number;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.control.AbstractControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;

public class NumberWidgetBean extends AbstractControlWidgetBean{
    private NumberValue value;

    @Override
    public int getType() {
        return 33;
    }

    public NumberValue getValue() {
        return value;
    }

    public void setValue(NumberValue value) {
        this.value = value;
    }

    /**
     * Resolves at compile time to the visit overload for this class and returns the visitor's
     * result unchanged.
     */
    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
