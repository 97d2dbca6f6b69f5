/*
 * A single-date control that adds a fixed type code and visitor dispatch; its value and parameter
 * values are captured by its parents.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.time.DateControlBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;

public class FineDateControlWidget extends AbstractSingleTimeControlWidget<DateControlBean> {
    public FineDateControlWidget() {
    }

    public FineDateControlWidget(final DateControlBean bean) {
        super(bean);

    }

    @Override
    public int getType() {
        return 52;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        // Overload resolution on this selects the visitor's FineDateControlWidget case.
        return visitor.visit(this);
    }
}
