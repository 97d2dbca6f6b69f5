/*
 * Geometry attribute with no fields of its own; it reports type "square" and hands itself to
 * either visitor kind.
 */
package com.solberix.dashboard.api.bean.widget.geom;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanHoneypotVisitor;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanVisitor;

public class SquareAttr extends GeomAttr {

    @Override
    public <T> T accept(GeomBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(GeomBeanHoneypotVisitor<T> visitor, TableWidgetBean bean) {
        return visitor.visit(this, bean);
    }

    @Override
    public String getType() {
        return "square";
    }
}
