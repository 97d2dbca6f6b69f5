/*
 * A date control whose value is any date value wrapper. It only fixes its type code and routes a
 * visitor to the overload for this class.
 */
package com.solberix.dashboard.api.bean.widget.control.time;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;

/**
 * 日期控件
 */
public class DateControlBean extends AbstractTimeControlBean<DateValueWrapperBean<?>> {

    @Override
    public int getType() {
        return 52;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
