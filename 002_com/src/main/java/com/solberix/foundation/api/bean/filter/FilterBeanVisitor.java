/*
 * Splits filters into five broad kinds; FilterBean.accept takes a visitor of this type and returns
 * whatever its overloads produce.
 */
package com.solberix.foundation.api.bean.filter;

import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;

/**
 * Visits a filter bean by its kind: single, combined, empty, formula or empty formula.
 */
public interface FilterBeanVisitor<T> {

    <VALUE> T visit(SingleFilterBean<VALUE> bean);

    T visit(CombineFilterBean bean);

    /**
     * Beans read from JSON with an unknown filterType become EmptyFilterBean, so they reach this
     * overload.
     */
    T visit(EmptyFilterBean bean);

    T visit(FormulaFilterBean bean);

    T visit(EmptyFormulaFilterBean bean);
}
