/*
 * Declares a visitor over dashboard widgets in which each visit yields a BIResult, with one visit
 * overload per widget type: tables, charts, cross tables, detail widgets and several string,
 * number, time, tree and label controls. Each operation may fail with the checked
 * FineEngineException, so implementations and callers must handle or propagate it. Besides
 * visiting, it looks up a field's maximum and minimum by field id within a widget, and turns a
 * click on a web link into value lists keyed by string for a given widget id.
 */
package com.solberix.dashboard.api;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDetailWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.control.number.FineNumberControlWidget;
import com.solberix.dashboard.api.widget.control.number.FineSingleSliderWidget;
import com.solberix.dashboard.api.widget.control.string.FineStringControlWidget;
import com.solberix.dashboard.api.widget.control.string.ListLabelWidget;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;
import com.solberix.dashboard.api.widget.control.tree.FineTreeWidget;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.BIResult;

import java.util.List;
import java.util.Map;

/**
 * Binding the visitor's type argument to BIResult fixes the return type of every visit overload.
 */
public interface EngineWidgetExecutorManager extends FineWidgetVisitor<BIResult> {
    BIResult visit(TableWidget tableWidget) throws FineEngineException;

    BIResult visit(VanChartWidget vanChartWidget) throws FineEngineException;

    BIResult visit(CrossTableWidget crossTableWidget) throws FineEngineException;

    BIResult visit(FineDetailWidget detailWidget) throws FineEngineException;

    BIResult visit(FineStringControlWidget stringControlWidget) throws FineEngineException;

    BIResult visit(FineNumberControlWidget numberControlWidget) throws FineEngineException;

    BIResult visit(FineSingleSliderWidget singleSliderWidget) throws FineEngineException;

    BIResult visit(FineYearControlWidget yearControlWidget) throws FineEngineException;

    BIResult visit(FineQuarterControlWidget quarterControlWidget) throws FineEngineException;

    BIResult visit(FineMonthControlWidget monthControlWidget) throws FineEngineException;

    BIResult visit(FineTreeWidget treeWidget) throws FineEngineException;

    BIResult visit(ListLabelWidget listLabelWidget) throws FineEngineException;

    /**
     * 得到字段的最大值与最小值
     */
    NumberMaxAndMinValueBean getFieldMaxAndMinValueByFieldId(String fieldId, FineWidget fineWidget) throws FineEngineException;

    /**
     * Takes the clicked link's bean and the target widget id and returns lists of values keyed by
     * string; like the visits, it can throw the checked FineEngineException.
     */
    Map<String, List<Object>> getClickValue(WebLinkClickBean clickBean, String widgetId) throws FineEngineException;
}
