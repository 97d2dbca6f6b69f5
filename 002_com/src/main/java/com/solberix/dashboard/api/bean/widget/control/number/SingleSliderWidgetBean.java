/*
 * Built like NumberWidgetBean, with one NumberValue on the control base, but it reports type code
 * 36 so the two can be told apart.
 */
package com.solberix.dashboard.api.bean.widget.control.number;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.control.AbstractControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;

public class SingleSliderWidgetBean extends AbstractControlWidgetBean{

    private NumberValue value;
    @Override
    public int getType() {
        return 36;
    }

    public NumberValue getValue() {
        return value;
    }

    public void setValue(NumberValue value) {
        this.value = value;
    }

    /**
     * Dispatches to the visitor's overload for this class.
     */
    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
