/*
 * Builds a year control widget. Unlike the quarter creator, it reports both real data and all data
 * as true.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.YearControlWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;

public class YearControlWidgetCreator extends DateControlWidgetCreator {

    public YearControlWidgetCreator(FineYearControlWidget fineWidget) {
        super(fineWidget);
    }

    @Override
    public boolean isRealData() {
        return true;
    }

    @Override
    public boolean isAllData() {
        // Delegates to isRealData, so a subclass that overrides that method changes both answers.
        return isRealData();
    }

    @Override
    public YearControlWidget create() throws FineEngineException {
        YearControlWidget yearControlWidget = new YearControlWidget();
        update(yearControlWidget);
        return yearControlWidget;
    }
}
