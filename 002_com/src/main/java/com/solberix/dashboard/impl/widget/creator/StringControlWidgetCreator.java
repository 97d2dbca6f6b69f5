/*
 * Builds a string control widget. After the inherited update, it copies the times count, keywords
 * and selected values from the dashboard widget definition. The three getters only forward to the
 * definition, so create reads them from the definition each time it runs.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.StringControlWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.string.StringControlWidgetBean;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;

import java.util.List;

public class StringControlWidgetCreator extends StringWidgetCreator<StringControlWidgetBean, FineStringControlWidget> {

    public StringControlWidgetCreator(FineStringControlWidget fineWidget) {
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
    public StringControlWidget create() throws FineEngineException {
        StringControlWidget stringControlWidget = new StringControlWidget();
        update(stringControlWidget);
        // These setters run after update, so they write their values after whatever update has
        // already set on the widget.
        stringControlWidget.setTime(getTimes());
        stringControlWidget.setKeywords(getKeywords());
        stringControlWidget.setSelectValues(getSelectedValues());
        return stringControlWidget;
    }
}
