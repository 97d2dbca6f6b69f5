/*
 * Visitor over the kinds of filter: single-field filters (generic in their value type), combined
 * filters, empty filters, formula filters and empty formula filters, each returning the caller's
 * result type T.
 */
package com.solberix.dashboard.api.bean.widget.filter;

import com.solberix.dashboard.api.bean.widget.filter.basic.CombineFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.EmptyFormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.FormulaFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.basic.SingleFilterBean;

public interface FilterBeanVisitor<T> {

	<VALUE> T visit(SingleFilterBean<VALUE> bean);

	T visit(CombineFilterBean bean);

	T visit(EmptyFilterBean bean);

	T visit(FormulaFilterBean bean);

	T visit(EmptyFormulaFilterBean bean);
}
