/*
 * A date-range control on the interval base; it supplies a fixed type code and routes visitors to
 * this class's overload, while the range and parameter values are captured by its parents.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.time.DateIntervalControlBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;

public class FineDateIntervalControlWidget extends AbstractTimeIntervalControlWidget<DateIntervalControlBean> {
    public FineDateIntervalControlWidget() {
    }

    public FineDateIntervalControlWidget(final DateIntervalControlBean bean) {
        super(bean);
    }

    @Override
    public int getType() {
        return 48;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        // The static type of this picks the visitor's FineDateIntervalControlWidget overload.
        return visitor.visit(this);
    }
}
