/*
 * Adds a single date value to the time control base, fixing the selected-value type to
 * DateValueWrapperBean so the parent's abstract getter resolves to it.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.dashboard.api.bean.widget.control.time.AbstractTimeControlBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;

public abstract class AbstractSingleTimeControlWidget<T extends AbstractTimeControlBean<DateValueWrapperBean<?>>> extends AbstractTimeControlWidget<T, DateValueWrapperBean<?>> {
    private DateValueWrapperBean<?> selectedValue;

    public AbstractSingleTimeControlWidget() {
    }

    public AbstractSingleTimeControlWidget(final T bean) {
        super(bean);
        // Read after super(bean) has stored parameterValue; a null bean value stays null.
        selectedValue = bean.getValue();
    }

    @Override
    public DateValueWrapperBean<?> getSelectedValue() {
        return selectedValue;
    }
}
