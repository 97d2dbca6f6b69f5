/*
 * Base for filter beans with a single value of type VALUE. It answers a FilterBeanVisitor with the
 * overload for single beans, and each subclass dispatches a SingleFilterBeanVisitor further by its
 * category.
 */
package com.solberix.foundation.api.bean.filter.basic;

import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.SingleFilterBeanVisitor;

public abstract class SingleFilterBean<VALUE> extends AbstractFilterBean<VALUE> {

    @Override
    public <T> T accept(FilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public abstract <T> T accept(SingleFilterBeanVisitor<T> visitor);

}
