/*
 * Gives a WidgetBeanVisitor in which every widget type answers with one fixed value. A subclass
 * overrides only the visit overloads for the widget types it handles and inherits that answer for
 * all the rest. The value is fixed at construction, and all 26 visit methods here read it without
 * changing it. WidgetBeanUpdateBeanVisitor in this package uses the no-argument form this way: it
 * acts on four widget types and returns null for every other type.
 */
package com.solberix.dashboard.api.bean.widget.visitor;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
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

public abstract class AbstractWidgetBeanVisitor<T> implements WidgetBeanVisitor<T> {

    /**
     * This is the answer shared by every visit method that is not overridden. It is private and
     * has no setter here, so after construction neither this class nor a subclass can replace it.
     * The same reference is returned on every call, so any change to a mutable default is seen by
     * all later callers.
     */
    private T defalut;

    /**
     * Fixes the shared answer. Passing null behaves the same as the no-argument constructor.
     */
    public AbstractWidgetBeanVisitor(T defalut) {
        this.defalut = defalut;
    }

    /**
     * Leaves the field at Java's default of null, so every inherited visit returns null. This
     * suits a Void visitor that works only through side effects.
     */
    public AbstractWidgetBeanVisitor() {

    }

    /**
     * Tables, charts, details and cross tables fall back to the default like every other type
     * here. A subclass that must act on one of them has to override that exact overload, or the
     * call quietly yields the default.
     */
    @Override
    public T visit(TableWidgetBean tableWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(VanChartWidgetBean chartWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(DetailWidgetBean detailWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(CrossTableBean crossTableBean) {
        return defalut;
    }

    /**
     * The string, number, time and tree controls from here on get the same fallback. Each has its
     * own overload, so overriding one control type leaves the answer for its siblings unchanged.
     */
    @Override
    public T visit(StringControlWidgetBean stringControlWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(SingleSliderWidgetBean singleSliderWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(YearControlBean yearControlBean) {
        return defalut;
    }

    @Override
    public T visit(MonthControlBean monthControlBean) {
        return defalut;
    }

    @Override
    public T visit(QuarterControlWidgetBean quarterControlWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(TreeWidgetBean treeWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(DateControlBean dateControlBean) {
        return defalut;
    }

    @Override
    public T visit(DateIntervalControlBean dateIntervalControlBean) {
        return defalut;
    }

    @Override
    public T visit(DatePaneControlBean datePaneControlBean) {
        return defalut;
    }

    @Override
    public T visit(YearMonthIntervalWidgetBean yearMonthIntervalWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(ListLabelWidgetBean listLabelWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(TreeLabelWidgetBean listLabelWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(TreeListBean treeListBean) {
        return defalut;
    }

    @Override
    public T visit(StringListControlWidgetBean stringListControlWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(NumberWidgetBean numberWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(NumberControlWidgetBean numberControlWidgetBean) {
        return defalut;
    }

    /**
     * None of these overloads reads its argument, so a null widget is accepted here and still
     * yields the default.
     */
    @Override
    public T visit(FilterWidgetBean numberWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(QueryWidgetBean queryWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(ResetWidgetBean resetWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(ImageWidgetBean imageWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(ContentWidgetBean contentWidgetBean) {
        return defalut;
    }

    @Override
    public T visit(WebWidgetBean webWidgetBean) {
        return defalut;
    }
}
