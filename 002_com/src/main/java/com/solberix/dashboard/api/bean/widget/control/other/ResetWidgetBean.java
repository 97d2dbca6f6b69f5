/*
 * Reset widget bean with no state of its own; it only reports type code 54 and dispatches to its
 * visitor overload.
 */
package com.solberix.dashboard.api.bean.widget.control.other;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;

public class ResetWidgetBean extends AbstractWidgetBean {

    @Override
    public int getType() {
        return 54;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
