/*
 * Runs dashboard widgets through engine executors obtained from WidgetFactory, using the view
 * executor for display requests and the export executor for exports. Each widget accepts the
 * executor as a visitor, and a null result becomes an empty Optional.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.dashboard.api.EngineWidgetExecutorManager;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.cell.DashboardWidgetExecutorCell;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.widget.helper.WidgetFactory;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.BIResult;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DashboardWidgetExecutorCellImpl implements DashboardWidgetExecutorCell {
    @Override
    public Optional<BIResult> execute(FineWidget fineWidget) throws FineEngineException {
        // The executor is fetched on each call rather than kept in a field, and any
        // FineUnknownEngineException from the lookup passes straight to the caller.
        EngineWidgetExecutorManager executor = getEngineExecutor();
        return Optional.ofNullable(fineWidget.accept(executor));
    }

    @Override
    public Optional<NumberMaxAndMinValueBean> getFieldMaxAndMinValueByFieldId(String fieldId, FineWidget widget) throws FineEngineException {
        return Optional.ofNullable(getEngineExecutor().getFieldMaxAndMinValueByFieldId(fieldId, widget));
    }

    @Override
    public Map<String, List<Object>> getClickValue(WebLinkClickBean webLinkClickBean, String userId) throws FineEngineException {
        // Unlike the other methods, the map is returned as the executor gives it, with no Optional
        // wrapper.
        return getEngineExecutor().getClickValue(webLinkClickBean, userId);
    }

    @Override
    public Optional<BIResult> getEngineExportResult(FineWidget widget) throws FineEngineException {
        // Uses the same visitor dispatch as execute but with the export executor, so export
        // requests run through a separate executor from display.
        EngineWidgetExecutorManager executor = getEngineExportExecutor();
        return Optional.ofNullable(widget.accept(executor));
    }

    private EngineWidgetExecutorManager getEngineExecutor() throws FineUnknownEngineException {
        return WidgetFactory.getWidgetViewExecutor();
    }

    private EngineWidgetExecutorManager getEngineExportExecutor() throws FineUnknownEngineException {
        return WidgetFactory.getWidgetExportExecutor();
    }
}
