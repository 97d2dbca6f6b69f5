/*
 * Table widget variant that keeps every TableWidgetBean field but reports type code 2 and
 * re-dispatches visitors using its own type.
 */
package com.solberix.dashboard.api.bean.widget.table;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;

public class CrossTableBean extends TableWidgetBean {
    @Override
    public int getType() {
        return 2;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
