/*
 * Base for filter beans whose value is a list of child FilterBeans. It answers a FilterBeanVisitor
 * with the overload for combined beans, and each subclass dispatches a CombineFilterBeanVisitor to
 * its own concrete class.
 */
package com.solberix.foundation.api.bean.filter.basic;

import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.CombineFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;

import java.util.List;

public abstract class CombineFilterBean extends AbstractFilterBean<List<FilterBean>> {
    @Override
    public <T> T accept(FilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public abstract <T> T accept(CombineFilterBeanVisitor<T> visitor);
}
