/*
 * String control bean that adds only type code 37 and visitor dispatch to the inherited string
 * state.
 */
package com.solberix.dashboard.api.bean.widget.control.string;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;

public class ListLabelWidgetBean extends AbstractStringWidgetBean {

    @Override
    public int getType() {
        return 37;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
