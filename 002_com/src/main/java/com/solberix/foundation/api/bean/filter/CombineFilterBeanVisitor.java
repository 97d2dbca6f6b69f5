/*
 * Lets a caller handle AND and OR combined filters separately, with each callback returning the
 * visitor's own result type.
 */
package com.solberix.foundation.api.bean.filter;

import com.solberix.foundation.api.bean.filter.basic.CombineAndFilterBean;
import com.solberix.foundation.api.bean.filter.basic.CombineOrFilterBean;

/**
 * Visits a combined filter bean: AND or OR.
 */
public interface CombineFilterBeanVisitor<T> {

    T visit(CombineAndFilterBean bean);

    T visit(CombineOrFilterBean bean);
}
