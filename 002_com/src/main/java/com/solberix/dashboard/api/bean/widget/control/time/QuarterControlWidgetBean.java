/*
 * Quarter drop-down control holding one wrapped date value; it differs from the year and month
 * controls only in type code 50 and in the visit overload it selects.
 */
package com.solberix.dashboard.api.bean.widget.control.time;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;

/**
 * 季度下拉列表控件
 */
public class QuarterControlWidgetBean extends AbstractTimeControlBean<DateValueWrapperBean<?>> {

    @Override
    public int getType() {
        return 50;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
