/*
 * Month control holding one wrapped date value; type code 51 tells it apart from the year (49) and
 * quarter (50) controls, which share the same value type.
 */
package com.solberix.dashboard.api.bean.widget.control.time;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;

/**
 * 月份控件
 */
public class MonthControlBean extends AbstractTimeControlBean<DateValueWrapperBean<?>> {

    @Override
    public int getType() {
        return 51;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
