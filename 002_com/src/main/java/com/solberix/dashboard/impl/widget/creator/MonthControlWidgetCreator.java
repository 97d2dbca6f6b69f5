/*
 * Creates a month control engine widget; dimension trimming and the data flags come from the date
 * control and controller bases, so create only instantiates the widget and calls update, which
 * checks privilege first.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.MonthControlWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;

public class MonthControlWidgetCreator extends DateControlWidgetCreator {
    public MonthControlWidgetCreator(FineMonthControlWidget fineMonthControlWidget) {
        super(fineMonthControlWidget);
    }

    @Override
    public MonthControlWidget create() throws FineEngineException {
        MonthControlWidget widget = new MonthControlWidget();
        update(widget);
        return widget;
    }
}
