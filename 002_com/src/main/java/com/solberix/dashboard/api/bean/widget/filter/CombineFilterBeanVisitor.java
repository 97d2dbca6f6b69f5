/*
 * Visitor with one overload each for AND and OR combined filters, returning a result type T chosen
 * by the caller.
 */
package com.solberix.dashboard.api.bean.widget.filter;

import com.solberix.dashboard.api.bean.widget.filter.basic.CombineAndFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.CombineOrFilterBean;

/**
 * @param <T>
 */
public interface CombineFilterBeanVisitor<T> {

    T visit(CombineAndFilterBean bean);

    T visit(CombineOrFilterBean bean);
}
