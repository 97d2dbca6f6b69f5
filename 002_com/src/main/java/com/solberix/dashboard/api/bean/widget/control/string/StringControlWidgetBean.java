/*
 * String control bean that adds only type code 32 and visitor dispatch to the inherited string
 * state.
 */
package com.solberix.dashboard.api.bean.widget.control.string;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;

public class StringControlWidgetBean extends AbstractStringWidgetBean {

    @Override
    public int getType() {
        return 32;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
