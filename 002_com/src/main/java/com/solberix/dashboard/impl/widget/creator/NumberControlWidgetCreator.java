/*
 * Builds a number control engine widget. Times, selected values and keywords are read straight
 * from the widget. create copies them onto the engine widget after update has checked privilege
 * and set the shared fields.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.NumberControlWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;

import java.util.List;

public class NumberControlWidgetCreator extends NumberWidgetCreator<NumberControlWidgetBean, FineNumberControlWidget> {
    public NumberControlWidgetCreator(FineNumberControlWidget fineNumberControlWidget) {
        super(fineNumberControlWidget);
    }

    @Override
    public int getTimes() {
        return fineWidget.getTimes();
    }

    @Override
    public List<String> getSelectedValues() {
        return fineWidget.getSelectedValues();
    }


    @Override
    public List<String> getKeywords() {
        return fineWidget.getKeywords();
    }

    @Override
    public NumberControlWidget create() throws FineEngineException {
        NumberControlWidget widget = new NumberControlWidget();
        update(widget);
        // Set after update, so the shared fill does not overwrite these values.
        widget.setTime(getTimes());
        widget.setKeywords(getKeywords());
        widget.setSelectValues(getSelectedValues());
        return widget;
    }
}
