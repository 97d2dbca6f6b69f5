/*
 * Reads a single date value from a time controller widget. The single-value controls (year, month,
 * quarter, date and date pane) return their selected value directly. The interval controls
 * (year-month interval and date interval) yield a value only when exactly one end of the selected
 * range is set. Null comes back when neither end or both ends are set, or when no range is
 * selected.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateValueWrapperBean;
import com.solberix.dashboard.api.widget.control.time.FineDateControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDateIntervalControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineDatePaneControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineMonthControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineQuarterControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearControlWidget;
import com.solberix.dashboard.api.widget.control.time.FineYearMonthIntervalControlWidget;
import com.solberix.dashboard.impl.widget.visitor.AbstractFineWidgetVisitor;

public class SingleTimeControllerToValueVisitor extends AbstractFineWidgetVisitor<DateValueWrapperBean<?>> {


    @Override
    public DateValueWrapperBean<?> visit(FineYearControlWidget widget) throws FineEngineException {
        return widget.getSelectedValue();

    }

    @Override
    public DateValueWrapperBean<?> visit(FineMonthControlWidget widget) throws FineEngineException {
        return widget.getSelectedValue();

    }

    @Override
    public DateValueWrapperBean<?> visit(FineQuarterControlWidget widget) throws FineEngineException {
        return widget.getSelectedValue();

    }


    @Override
    public DateValueWrapperBean<?> visit(FineDateControlWidget widget) throws FineEngineException {
        return widget.getSelectedValue();
    }

    @Override
    public DateValueWrapperBean<?> visit(FineDatePaneControlWidget widget) throws FineEngineException {
        return widget.getSelectedValue();
    }

    @Override
    public DateValueWrapperBean<?> visit(FineYearMonthIntervalControlWidget widget) throws FineEngineException {
        // Delegates to chooseDateValueInIntervalBean, so a complete range yields null.
        return chooseDateValueInIntervalBean(widget.getSelectedValue());
    }

    @Override
    public DateValueWrapperBean<?> visit(FineDateIntervalControlWidget widget) throws FineEngineException {
        return chooseDateValueInIntervalBean(widget.getSelectedValue());
    }

    /**
     * A range with only a start gives the start, and a range with only an end gives the end. A
     * range with both ends set, both ends null, or no range at all gives null.
     */
    private DateValueWrapperBean<?> chooseDateValueInIntervalBean(DateRangeValueBean bean) {
        if (bean == null) {
            return null;
        }
        DateValueWrapperBean<?> start = bean.getStart();
        DateValueWrapperBean<?> end = bean.getEnd();
        if (start != null && end != null) {
            return null;
        }
        return start != null ? start : end;
    }

}
