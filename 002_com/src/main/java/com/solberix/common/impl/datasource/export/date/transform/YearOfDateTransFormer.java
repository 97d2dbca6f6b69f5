/*
 * Turns a year number into a Date: transform builds year s, month 1, day 1 and passes it through
 * DateUtils.getYearDate; getValueType reports Int, the input type.
 */
package com.solberix.common.impl.datasource.export.date.transform;

import com.solberix.api.criterion.visitor.cast.DateFilterTransformer;
import com.solberix.constant.Type;
import com.solberix.utils.data.DateUtils;

import java.sql.Date;

public class YearOfDateTransFormer implements DateFilterTransformer<Integer, Date> {
    @Override
    public Date transform(Integer s) {
        return DateUtils.getYearDate(DateUtils.getDate(s, 1, 1));
    }

    @Override
    public Type getValueType() {
        return Type.Int;
    }
}
