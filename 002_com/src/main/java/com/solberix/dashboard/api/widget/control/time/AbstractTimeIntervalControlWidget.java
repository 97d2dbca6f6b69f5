/*
 * Time control base for range values: V is fixed to DateRangeValueBean, and the range is read from
 * the bean once in the constructor.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.dashboard.api.bean.widget.control.time.AbstractTimeControlBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;

public abstract class AbstractTimeIntervalControlWidget<T extends AbstractTimeControlBean<DateRangeValueBean>> extends AbstractTimeControlWidget<T, DateRangeValueBean> {
    private DateRangeValueBean selectedValue;

    public AbstractTimeIntervalControlWidget() {
    }

    public AbstractTimeIntervalControlWidget(final T bean) {
        super(bean);
        // Stays null with the no-arg constructor, as does the inherited parameterValue.
        selectedValue = bean.getValue();
    }

    @Override
    public DateRangeValueBean getSelectedValue() {
        return selectedValue;
    }
}
