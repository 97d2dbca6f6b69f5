/*
 * Year-month range control: unlike the single-date controls, its value is a DateRangeValueBean,
 * the same type as the inherited date-interval filter value, and it reports type code 62.
 */
package com.solberix.dashboard.api.bean.widget.control.time;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;

/**
 * 区间年月控件
 */
public class YearMonthIntervalWidgetBean extends AbstractTimeControlBean<DateRangeValueBean> {

    @Override
    public int getType() {
        return 62;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
