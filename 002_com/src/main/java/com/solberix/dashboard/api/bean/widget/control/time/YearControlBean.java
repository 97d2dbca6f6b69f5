/*
 * Year control holding one wrapped date value; its accept override passes this as a
 * YearControlBean, so overload resolution picks the visit method for that type.
 */
package com.solberix.dashboard.api.bean.widget.control.time;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;

/**
 * 年份控件
 */
public class YearControlBean extends AbstractTimeControlBean<DateValueWrapperBean<?>> {

    @Override
    public int getType() {
        return 49;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
