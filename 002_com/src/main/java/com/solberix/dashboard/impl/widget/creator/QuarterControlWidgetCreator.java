/*
 * Builds a quarter control widget from its dashboard definition. The date-control parent does the
 * rest of the work, and this class only picks which concrete widget type to instantiate.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.base.api.widget.QuarterControlWidget;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;

public class QuarterControlWidgetCreator extends DateControlWidgetCreator {
    public QuarterControlWidgetCreator(FineQuarterControlWidget fineWidget) {
        super(fineWidget);
    }

    @Override
    public QuarterControlWidget create() throws FineEngineException {
        QuarterControlWidget quarterControlWidget = new QuarterControlWidget();
        // The inherited update fills in the shared settings, and the widget is returned only after
        // that call completes.
        update(quarterControlWidget);
        return quarterControlWidget;
    }
}
