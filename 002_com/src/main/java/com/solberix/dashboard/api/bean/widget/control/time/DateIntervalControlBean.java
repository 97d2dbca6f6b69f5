/*
 * A date interval control. The type argument makes its value a date range rather than a single
 * date, its type code is fixed, and accept returns what the visitor's overload for this class
 * returns.
 */
package com.solberix.dashboard.api.bean.widget.control.time;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;

/**
 * 日期区间控件
 */
public class DateIntervalControlBean extends AbstractTimeControlBean<DateRangeValueBean> {

    @Override
    public int getType() {
        return 48;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
