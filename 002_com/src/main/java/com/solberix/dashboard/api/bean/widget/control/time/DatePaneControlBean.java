/*
 * A date pane control that holds the same kind of value as the date control plus a flag for
 * showing the time of day. Its type code is fixed, and accept dispatches to the visitor's overload
 * for this class.
 */
package com.solberix.dashboard.api.bean.widget.control.time;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;

/**
 * 日期面板控件
 */
public class DatePaneControlBean extends AbstractTimeControlBean<DateValueWrapperBean<?>> {

    /**
     * 1 shows the time of day as well as the date.
     */
    private int showTime;

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    @Override
    public int getType() {
        return 61;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
