/*
 * Tree list variant of TreeWidgetBean that keeps all of its state and changes only the type code,
 * 60, and the visitor dispatch.
 */
package com.solberix.dashboard.api.bean.widget.control.tree;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;

public class TreeListBean extends TreeWidgetBean {

    @Override
    public int getType() {
        return 60;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
