/*
 * Extracts a single date value from the bean form of a widget. The single-value time control beans
 * (date, date pane, year, month and quarter) return their value cast to DateValueWrapperBean. The
 * interval beans (date interval and year-month interval) return whichever end of the range is set,
 * if only one is. Every other bean kind handled here returns null. Null therefore means that no
 * single date was available: the bean is not a time control, no value is set, or a range has both
 * ends.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.SingleSliderWidgetBean;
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
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.AbstractWidgetBeanVisitor;

public class TimeControllerBeanToValueVisitor extends AbstractWidgetBeanVisitor<DateValueWrapperBean> {


    @Override
    public DateValueWrapperBean visit(DateControlBean dateControlBean) {
        // The cast throws ClassCastException if the stored value is not a DateValueWrapperBean; a
        // null value passes through as null.
        return (DateValueWrapperBean) dateControlBean.getValue();
    }

    @Override
    public DateValueWrapperBean visit(DateIntervalControlBean dateIntervalControlBean) {
        DateRangeValueBean dateRangeValueBean = dateIntervalControlBean.getValue();
        if (dateRangeValueBean == null) {
            return null;
        }
        DateValueWrapperBean start = dateRangeValueBean.getStart();
        DateValueWrapperBean end = dateRangeValueBean.getEnd();
        // A range with both ends set has no single date, so null is returned. With only one end
        // set, that end is the result; for example, start set and end null gives start.
        if (start != null && end != null) {
            return null;
        }
        if (start != null) {
            return start;
        }
        // Reached only when start is null, so this returns end, which is also null when neither
        // end is set.
        return end;
    }


    @Override
    public DateValueWrapperBean visit(DatePaneControlBean datePaneControlBean) {
        return (DateValueWrapperBean) datePaneControlBean.getValue();
    }

    @Override
    public DateValueWrapperBean visit(YearMonthIntervalWidgetBean yearMonthIntervalWidgetBean) {
        // Same rule as for the date interval bean: a single set end is returned, otherwise null.
        DateRangeValueBean dateRangeValueBean = yearMonthIntervalWidgetBean.getValue();
        if (dateRangeValueBean == null) {
            return null;
        }
        DateValueWrapperBean start = dateRangeValueBean.getStart();
        DateValueWrapperBean end = dateRangeValueBean.getEnd();
        if (start != null && end != null) {
            return null;
        }
        if (start != null) {
            return start;
        }
        return end;
    }

    @Override
    public DateValueWrapperBean visit(ListLabelWidgetBean listLabelWidgetBean) {
        // This visitor extracts nothing from label, tree, list, number, table, chart, detail,
        // string control or slider beans, so each of them returns null.
        return null;
    }

    @Override
    public DateValueWrapperBean visit(TreeLabelWidgetBean bean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(TreeListBean bean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(StringListControlWidgetBean bean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(NumberWidgetBean numberWidgetBean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(TableWidgetBean tableWidgetBean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(VanChartWidgetBean chartWidgetBean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(DetailWidgetBean detailWidgetBean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(CrossTableBean crossTableBean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(StringControlWidgetBean stringControlWidgetBean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(SingleSliderWidgetBean singleSliderWidgetBean) {
        return null;
    }

    @Override
    public DateValueWrapperBean visit(YearControlBean yearControlBean) {
        // Year, month and quarter beans use the same cast as the date bean, with the same
        // ClassCastException risk when the stored value has another type.
        return (DateValueWrapperBean) yearControlBean.getValue();
    }

    @Override
    public DateValueWrapperBean visit(MonthControlBean monthControlBean) {
        return (DateValueWrapperBean) monthControlBean.getValue();
    }

    @Override
    public DateValueWrapperBean visit(QuarterControlWidgetBean quarterControlWidgetBean) {
        return (DateValueWrapperBean) quarterControlWidgetBean.getValue();
    }

    @Override
    public DateValueWrapperBean visit(TreeWidgetBean treeWidgetBean) {
        // Tree beans also yield null.
        return null;
    }
}
