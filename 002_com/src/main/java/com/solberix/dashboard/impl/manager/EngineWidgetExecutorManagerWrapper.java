/*
 * Wraps another EngineWidgetExecutorManager and runs a chain of aspects around most widget visits.
 * getBiResult passes the widget through every aspect's before in registration order and dispatches
 * the final widget back to the delegate with accept. It then passes the result through every
 * aspect's after in the same order. The date, date pane, year-month interval, date interval and
 * number filter control visits skip the aspects and call the delegate directly. The same holds for
 * the field min/max and click value lookups.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.EngineWidgetExecutorManager;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberFilterControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineSingleSliderWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringListControlWidget;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDatePaneControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearMonthIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeLabelWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeListWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeWidget;
import com.solberix.dashboard.impl.aspect.Aspect;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.BIResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EngineWidgetExecutorManagerWrapper implements EngineWidgetExecutorManager {
    /**
     * Receives every call, either directly or through the widget's accept after the before hooks
     * have run.
     */
    private EngineWidgetExecutorManager delegate;
    /**
     * Aspects run in the order they were added, for both the before and the after phase; the after
     * phase is not reversed.
     */
    private List<Aspect<FineWidget, BIResult>> aspects;

    public EngineWidgetExecutorManagerWrapper(EngineWidgetExecutorManager delegate) {
        this.aspects = new ArrayList<Aspect<FineWidget, BIResult>>();
        this.delegate = delegate;
    }

    /**
     * Returns this so that several aspects can be chained while the wrapper is being built.
     */
    public EngineWidgetExecutorManagerWrapper addAspect(Aspect<FineWidget, BIResult> aspect) {
        aspects.add(aspect);
        return this;
    }

    @Override
    public BIResult visit(TableWidget tableWidget) throws FineEngineException {
        return getBiResult(tableWidget);
    }

    /**
     * The parameter keeps the original widget, while fineWidget holds whatever the before hooks
     * return.
     */
    private BIResult getBiResult(FineWidget tableWidget) throws FineEngineException {
        FineWidget fineWidget = tableWidget;
        for (Aspect<FineWidget, BIResult> aspect : aspects) {
            // Each before hook receives the widget returned by the previous one. With no aspects,
            // the original widget is dispatched unchanged.
            fineWidget = aspect.before(fineWidget);
        }
        // Double dispatch: the widget's accept chooses the delegate's visit overload for its
        // runtime type. If a before hook returns a different widget type, a different overload
        // runs.
        BIResult accept = fineWidget.accept(delegate);
        for (Aspect<FineWidget, BIResult> aspect : aspects) {
            // after hooks receive the original widget rather than the transformed one, together
            // with the result returned by the previous hook.
            accept = aspect.after(tableWidget, accept);
        }
        return accept;

    }


    @Override
    public BIResult visit(VanChartWidget vanChartWidget) throws FineEngineException {
        return getBiResult(vanChartWidget);
    }

    @Override
    public BIResult visit(CrossTableWidget tableWidget) throws FineEngineException {

        return getBiResult(tableWidget);

    }

    @Override
    public BIResult visit(FineDetailWidget fineDetailWidget) throws FineEngineException {
        return getBiResult(fineDetailWidget);
    }

    @Override
    public BIResult visit(FineStringControlWidget detailWidget) throws FineEngineException {
        return getBiResult(detailWidget);

    }

    @Override
    public BIResult visit(FineNumberControlWidget fineNumberControlWidget) throws FineEngineException {
        return getBiResult(fineNumberControlWidget);
    }

    @Override
    public BIResult visit(FineSingleSliderWidget detailWidget) throws FineEngineException {
        return getBiResult(detailWidget);
    }

    @Override
    public BIResult visit(FineYearControlWidget detailWidget) throws FineEngineException {
        return getBiResult(detailWidget);
    }

    @Override
    public BIResult visit(FineQuarterControlWidget detailWidget) throws FineEngineException {
        return getBiResult(detailWidget);
    }

    /**
     * These date control visits go straight to the delegate, so registered aspects never see them.
     */
    @Override
    public BIResult visit(FineDateControlWidget fineDateControlWidget) throws FineEngineException {
        return delegate.visit(fineDateControlWidget);
    }

    @Override
    public BIResult visit(FineDatePaneControlWidget fineDatePaneControlWidget) throws FineEngineException {
        return delegate.visit(fineDatePaneControlWidget);
    }

    @Override
    public BIResult visit(FineYearMonthIntervalControlWidget fineYearMonthIntervalControlWidget) throws FineEngineException {
        return delegate.visit(fineYearMonthIntervalControlWidget);

    }

    @Override
    public BIResult visit(FineDateIntervalControlWidget fineDateIntervalControlWidget) throws FineEngineException {
        return delegate.visit(fineDateIntervalControlWidget);

    }

    @Override
    public BIResult visit(FineMonthControlWidget detailWidget) throws FineEngineException {
        return getBiResult(detailWidget);
    }

    @Override
    public BIResult visit(FineTreeWidget fineTreeWidget) throws FineEngineException {
        return getBiResult(fineTreeWidget);
    }


    @Override
    public BIResult visit(ListLabelWidget listLabelWidget) throws FineEngineException {

        return getBiResult(listLabelWidget);
    }


    /**
     * Min/max and click value lookups are passed through without aspects.
     */
    @Override
    public NumberMaxAndMinValueBean getFieldMaxAndMinValueByFieldId(String fieldId, FineWidget widget) throws FineEngineException {
        return delegate.getFieldMaxAndMinValueByFieldId(fieldId, widget);
    }

    @Override
    public Map<String, List<Object>> getClickValue(WebLinkClickBean webLinkClickBean, String userId) throws FineEngineException {
        return delegate.getClickValue(webLinkClickBean, userId);
    }

    @Override
    public BIResult visit(FineTreeLabelWidget labelWidget) throws FineEngineException {
        return getBiResult(labelWidget);
    }

    @Override
    public BIResult visit(FineTreeListWidget fineTreeListWidget) throws FineEngineException {
        return getBiResult(fineTreeListWidget);
    }

    @Override
    public BIResult visit(FineStringListControlWidget fineStringListControlWidget) throws FineEngineException {
        return getBiResult(fineStringListControlWidget);
    }

    /**
     * The number filter control also bypasses the aspect chain.
     */
    @Override
    public BIResult visit(FineNumberFilterControlWidget widget) throws FineEngineException {
        return delegate.visit(widget);
    }
}
