/*
 * A single-date month control with a fixed type code, visitor dispatch, and a dimension getter
 * that returns an empty list instead of passing on any Exception.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.time.MonthControlBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimension;

import java.util.ArrayList;
import java.util.List;

public class FineMonthControlWidget extends AbstractSingleTimeControlWidget<MonthControlBean> {

    public FineMonthControlWidget() {
    }

    public FineMonthControlWidget(final MonthControlBean bean) {
        super(bean);

    }

    public List<FineDimension> getDimensions() {
        // Any Exception from the inherited getDimensionList is dropped without logging, and a new
        // empty ArrayList is returned, so callers see an empty list rather than an error.
        try {
            return getDimensionList();
        } catch (Exception e) {
        }
        return new ArrayList<FineDimension>();
    }

    @Override
    public int getType() {
        return 51;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }
}
