/*
 * String list control bean that inherits all the string control state and adds only type code 59
 * and visitor dispatch.
 */
package com.solberix.dashboard.api.bean.widget.control.string;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;

public class StringListControlWidgetBean extends AbstractStringWidgetBean {

    @Override
    public int getType() {
        return 59;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
