/*
 * Query widget bean with a single automatic-query flag and type code 53.
 */
package com.solberix.dashboard.api.bean.widget.control.other;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;

public class QueryWidgetBean extends AbstractWidgetBean {
    /**
     * Reads false when it is never set or when the incoming JSON leaves it out.
     */
    private boolean autoQuery;// 是否自动查询

    @Override
    public int getType() {
        return 53;
    }

    /**
     * Dispatches to the visitor's overload for this class.
     */
    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public boolean isAutoQuery() {
        return autoQuery;
    }

    public void setAutoQuery(boolean autoQuery) {
        this.autoQuery = autoQuery;
    }
}
