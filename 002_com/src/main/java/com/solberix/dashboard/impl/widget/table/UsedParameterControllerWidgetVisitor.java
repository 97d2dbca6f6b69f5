/*
 * Decides whether a widget is a parameter control that really binds parameters, answering true
 * only when the control has its use-parameter flag set and a non-empty list of parameter names.
 * ParameterValueBeanCreator.getParameter runs it before collecting, so every widget that reaches
 * the collector has a non-empty name list. The ten control types that can answer true are the same
 * ten the collector handles, so a new parameter control type needs a case in both visitors for its
 * values to be collected. Tables, charts, trees, sliders, number inputs, buttons and content
 * widgets answer false outright.
 */
package com.solberix.dashboard.impl.widget.table;

import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.SingleSliderWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.ContentWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.FilterWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.ImageWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.QueryWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.ResetWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.other.WebWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.ListLabelWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringListControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.time.DateControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DateIntervalControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.DatePaneControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.MonthControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.QuarterControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearControlBean;
import com.solberix.dashboard.api.bean.widget.control.time.YearMonthIntervalWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeLabelWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeListBean;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeWidgetBean;
import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.AbstractWidgetBeanVisitor;
import com.solberix.utils.CollectionUtils;

/**
 * 所有参数控件判断是否有真正设置参数
 */
public class UsedParameterControllerWidgetVisitor extends AbstractWidgetBeanVisitor<Boolean> {

    /**
     * The false passed to the base constructor is handed to AbstractWidgetBeanVisitor; the
     * explicit cases below do not depend on it.
     */
    public UsedParameterControllerWidgetVisitor() {
        super(false);
    }

    @Override
    public Boolean visit(StringControlWidgetBean stringControlWidgetBean) {
        // Both conditions are needed: a control with the flag set but no names would give the
        // collector nothing to key on, and names without the flag are not treated as bound.
        return stringControlWidgetBean.isUseParameter() && CollectionUtils.isNotEmpty(stringControlWidgetBean.getParameterValue());
    }

    @Override
    public Boolean visit(YearControlBean yearControlBean) {
        return yearControlBean.isUseParameter() && CollectionUtils.isNotEmpty(yearControlBean.getParameterValue());
    }

    @Override
    public Boolean visit(MonthControlBean monthControlBean) {
        // Passing this check does not guarantee the two names the month collector pairs with its
        // groups; any other count is logged there and records nothing.
        return monthControlBean.isUseParameter() && CollectionUtils.isNotEmpty(monthControlBean.getParameterValue());
    }

    @Override
    public Boolean visit(QuarterControlWidgetBean quarterControlWidgetBean) {
        return quarterControlWidgetBean.isUseParameter() && CollectionUtils.isNotEmpty(quarterControlWidgetBean.getParameterValue());
    }

    @Override
    public Boolean visit(DateControlBean dateControlBean) {
        return dateControlBean.isUseParameter() && CollectionUtils.isNotEmpty(dateControlBean.getParameterValue());
    }

    @Override
    public Boolean visit(DateIntervalControlBean dateIntervalControlBean) {
        // Only non-emptiness is checked here, not the length the collector reads for intervals:
        // two names here, four for the year-month interval. A shorter list still passes, and the
        // resulting index error is caught and logged by getParameter's per-widget try block.
        return dateIntervalControlBean.isUseParameter() && CollectionUtils.isNotEmpty(dateIntervalControlBean.getParameterValue());
    }

    @Override
    public Boolean visit(DatePaneControlBean datePaneControlBean) {
        // Counts as bound the same way as the single date control; the collector uses only its
        // first name, with group 0.
        return datePaneControlBean.isUseParameter() && CollectionUtils.isNotEmpty(datePaneControlBean.getParameterValue());
    }

    @Override
    public Boolean visit(YearMonthIntervalWidgetBean yearMonthIntervalWidgetBean) {
        return yearMonthIntervalWidgetBean.isUseParameter() && CollectionUtils.isNotEmpty(yearMonthIntervalWidgetBean.getParameterValue());
    }

    @Override
    public Boolean visit(ListLabelWidgetBean listLabelWidgetBean) {
        // The list label uses the same test; the collector maps its first name to a string bean.
        return listLabelWidgetBean.isUseParameter() && CollectionUtils.isNotEmpty(listLabelWidgetBean.getParameterValue());
    }

    @Override
    public Boolean visit(StringListControlWidgetBean stringListControlWidgetBean) {
        return stringListControlWidgetBean.isUseParameter() && CollectionUtils.isNotEmpty(stringListControlWidgetBean.getParameterValue());
    }

    @Override
    public Boolean visit(TableWidgetBean tableWidgetBean) {
        // Data widgets such as this table answer false, so getParameter never runs the collector
        // on them.
        return false;
    }

    @Override
    public Boolean visit(VanChartWidgetBean chartWidgetBean) {
        return false;
    }

    @Override
    public Boolean visit(DetailWidgetBean detailWidgetBean) {
        return false;
    }

    @Override
    public Boolean visit(CrossTableBean crossTableBean) {
        return false;
    }

    /**
     * Slider and number controls answer false as well, so their values never enter the parameter
     * map.
     */
    @Override
    public Boolean visit(SingleSliderWidgetBean singleSliderWidgetBean) {
        return false;
    }

    /**
     * Tree controls are excluded too; the collector has no tree case either.
     */
    @Override
    public Boolean visit(TreeWidgetBean treeWidgetBean) {
        return false;
    }

    @Override
    public Boolean visit(TreeLabelWidgetBean listLabelWidgetBean) {
        return false;
    }

    @Override
    public Boolean visit(TreeListBean treeListBean) {
        return false;
    }

    @Override
    public Boolean visit(NumberWidgetBean numberWidgetBean) {
        return false;
    }

    /**
     * Filter, query, reset, image, content and web widgets likewise answer false.
     */
    @Override
    public Boolean visit(FilterWidgetBean numberWidgetBean) {
        return false;
    }

    @Override
    public Boolean visit(QueryWidgetBean queryWidgetBean) {
        return false;
    }

    @Override
    public Boolean visit(ResetWidgetBean resetWidgetBean) {
        return false;
    }

    @Override
    public Boolean visit(ImageWidgetBean imageWidgetBean) {
        return false;
    }

    @Override
    public Boolean visit(ContentWidgetBean contentWidgetBean) {
        return false;
    }

    @Override
    public Boolean visit(WebWidgetBean webWidgetBean) {
        return false;
    }
}
