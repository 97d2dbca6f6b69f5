package com.solberix.foundation.api.bean.filter;

import com.solberix.foundation.api.bean.filter.date.AbstractDateFilterBean;
import com.solberix.foundation.api.bean.filter.number.AbstractNumberFilterBean;
import com.solberix.foundation.api.bean.filter.string.AbstractStringFilterBean;

/**
 * Visits a single filter bean by the kind of its field: string, date or number.
 */
public interface SingleFilterBeanVisitor<T> {

    <STRING_VALUE> T visit(AbstractStringFilterBean<STRING_VALUE> stringFilterBean);

    <DATE_VALUE> T visit(AbstractDateFilterBean<DATE_VALUE> dateFilterBean);

    <NUMBER_VALUE> T visit(AbstractNumberFilterBean<NUMBER_VALUE> numberFilterBean);
}
