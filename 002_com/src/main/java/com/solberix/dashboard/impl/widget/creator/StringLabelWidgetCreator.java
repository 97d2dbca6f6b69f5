/*
 * Builds a string label widget with fixed defaults instead of values from the definition: times is
 * 0, keywords is null and the selected values start as an empty list. Only the first dimension is
 * used, because StringWidgetCreator's getDimensions narrows the list.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.StringLabelWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.string.ListLabelWidgetBean;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;

import java.util.ArrayList;
import java.util.List;

public class StringLabelWidgetCreator extends StringWidgetCreator<ListLabelWidgetBean, ListLabelWidget> {

    public StringLabelWidgetCreator(ListLabelWidget fineWidget) {
        super(fineWidget);
    }


    @Override
    public int getTimes() {
        return 0;
    }

    @Override
    public List<String> getSelectedValues() {
        // A new list is made on every call, so each created widget gets its own empty selection
        // list.
        return new ArrayList<String>();
    }

    @Override
    public List<String> getKeywords() {
        return null;
    }

    @Override
    public StringLabelWidget create() throws FineEngineException {
        StringLabelWidget stringLabelWidget = new StringLabelWidget();
        update(stringLabelWidget);
        stringLabelWidget.setTime(getTimes());
        stringLabelWidget.setKeywords(getKeywords());
        stringLabelWidget.setSelectValues(getSelectedValues());
        return stringLabelWidget;
    }
}
