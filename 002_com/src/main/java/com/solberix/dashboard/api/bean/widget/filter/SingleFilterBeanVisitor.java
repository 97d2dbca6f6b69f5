/*
 * Visitor that splits single filters by field kind (string, date or number), with each overload
 * generic over that filter's value type and returning T.
 */
package com.solberix.dashboard.api.bean.widget.filter;

import com.solberix.dashboard.api.bean.widget.filter.date.AbstractDateFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.number.AbstractNumberFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.string.AbstractStringFilterBean;

public interface SingleFilterBeanVisitor<T> {

	<STRING_VALUE> T visit(AbstractStringFilterBean<STRING_VALUE> stringFilterBean);

	<DATE_VALUE> T visit(AbstractDateFilterBean<DATE_VALUE> dateFilterBean);

	<NUMBER_VALUE> T visit(AbstractNumberFilterBean<NUMBER_VALUE> numberFilterBean);
}
