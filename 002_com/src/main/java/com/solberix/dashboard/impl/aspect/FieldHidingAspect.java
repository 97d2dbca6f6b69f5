/*
 * Applies field hiding twice per call: to the widget before execution, and to its result
 * afterwards, both through one FieldHidingManager held by this aspect. Any Throwable from either
 * step is logged and rethrown wrapped in IllegalStateException. A failed hiding step therefore
 * never returns the unhidden widget or result.
 */
package com.solberix.dashboard.impl.aspect;

import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.widget.hide.FieldHidingManager;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.log.FineLoggerFactory;

public class FieldHidingAspect implements Aspect<FineWidget, BIResult> {

    private FieldHidingManager fieldHiding = new FieldHidingManager();

    @Override
    public FineWidget before(FineWidget fineWidget) {
        try {
            return fieldHiding.hideWidget(fineWidget);
        } catch (Throwable throwable) {
            FineLoggerFactory.getLogger().error(throwable, "BIResult {} field hiding is Wrong ! {}", fineWidget.getWidgetName(), throwable.getMessage());
            throw new IllegalStateException("Widget field hiding failed", throwable);
        }
    }

    @Override
    public BIResult after(FineWidget fineWidget, BIResult result) {
        try {
            return fieldHiding.hideResult(result);
        } catch (Throwable throwable) {
            FineLoggerFactory.getLogger().error(throwable, "Widget field hiding is Wrong ! {}", throwable.getMessage());
            throw new IllegalStateException("Result field hiding failed", throwable);
        }
    }
}
