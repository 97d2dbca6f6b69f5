/*
 * Gives a result type tag and the values of a date-group range.
 */
package com.solberix.dashboard.impl.widget.parser.filter.date;

import com.solberix.constant.Type;

import java.util.List;

public interface DateRangeGroupValueContainer {

    Type getResultType();

    List<Object> getResultList();
}
