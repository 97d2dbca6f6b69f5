/*
 * Base for filters that combine a list of child FilterBean values, fixing the value type to
 * List<FilterBean>. A general FilterBeanVisitor gets the CombineFilterBean overload, and each
 * subclass answers the more specific CombineFilterBeanVisitor.
 */
package com.solberix.dashboard.api.bean.widget.filter.basic;

import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.CombineFilterBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;

import java.util.List;

public abstract class CombineFilterBean extends AbstractFilterBean<List<FilterBean>> {

    @Override
    public <T> T accept(FilterBeanVisitor<T> v) {
        return v.visit(this);
    }

    public abstract <T> T accept(CombineFilterBeanVisitor<T> combineFilterBeanVisitor);
}
