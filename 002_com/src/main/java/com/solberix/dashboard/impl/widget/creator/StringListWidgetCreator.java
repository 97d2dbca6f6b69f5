/*
 * Builds a string list widget the same way as the string control creator. update fills in the
 * inherited settings, then times, keywords and selected values are copied from the list definition
 * through the forwarding getters.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.StringListWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.string.StringListControlWidgetBean;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;

import java.util.List;

public class StringListWidgetCreator extends StringWidgetCreator<StringListControlWidgetBean, FineStringListControlWidget> {
    private int time;

    public StringListWidgetCreator(FineStringListControlWidget fineWidget) {
        super(fineWidget);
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
    public StringListWidget create() throws FineEngineException {
        StringListWidget stringListWidget = new StringListWidget();
        update(stringListWidget);
        stringListWidget.setTime(getTimes());
        stringListWidget.setKeywords(getKeywords());
        stringListWidget.setSelectValues(getSelectedValues());
        return stringListWidget;
    }
}
