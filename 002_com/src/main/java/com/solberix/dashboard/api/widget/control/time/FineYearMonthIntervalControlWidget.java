/*
 * A year-month range control on the interval base, contributing only a fixed type code and
 * dispatch to the visitor's overload for this class.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.time.YearMonthIntervalWidgetBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;

public class FineYearMonthIntervalControlWidget extends AbstractTimeIntervalControlWidget<YearMonthIntervalWidgetBean> {
    public FineYearMonthIntervalControlWidget() {
    }

    public FineYearMonthIntervalControlWidget(final YearMonthIntervalWidgetBean yearMonthIntervalBean) {
        // The parents take the parameter values and the DateRangeValueBean from this bean.
        super(yearMonthIntervalBean);
    }

    @Override
    public int getType() {
        return 62;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }
}
