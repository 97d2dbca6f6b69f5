/*
 * Base for filters over a single value of type VALUE. A general visitor gets the SingleFilterBean
 * overload, and each subclass must also answer a SingleFilterBeanVisitor.
 */
package com.solberix.dashboard.api.bean.widget.filter.basic;

import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.SingleFilterBeanVisitor;

public abstract class SingleFilterBean<VALUE> extends AbstractFilterBean<VALUE> {

    @Override
    public <T> T accept(FilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public abstract <T> T accept(SingleFilterBeanVisitor<T> visitor);

}
