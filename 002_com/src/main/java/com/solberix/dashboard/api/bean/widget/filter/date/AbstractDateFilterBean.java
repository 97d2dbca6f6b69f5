/*
 * Base for date filters, one level below SingleFilterBean. Single-filter visitors get the
 * AbstractDateFilterBean overload, and each subclass answers a DateFilterBeanVisitor.
 */
package com.solberix.dashboard.api.bean.widget.filter.date;

import com.solberix.dashboard.api.bean.widget.filter.SingleFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;

public abstract class AbstractDateFilterBean<VALUE> extends SingleFilterBean<VALUE> {

    @Override
    public <T> T accept(SingleFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public abstract <T> T accept(DateFilterBeanVisitor<T> visitor);

}
