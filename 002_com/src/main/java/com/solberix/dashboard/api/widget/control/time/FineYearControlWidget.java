/*
 * A single-date year control with a fixed type code, visitor dispatch, and a getDimensions that
 * hides any Exception behind an empty list.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.time.YearControlBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimension;

import java.util.ArrayList;
import java.util.List;

public class FineYearControlWidget extends AbstractSingleTimeControlWidget<YearControlBean> {

    public FineYearControlWidget() {
    }

    public FineYearControlWidget(final YearControlBean bean) {
        super(bean);
    }

    public List<FineDimension> getDimensions() {
        // An Exception thrown by getDimensionList is caught and discarded silently, after which a
        // new empty ArrayList is returned to the caller.
        try {
            return getDimensionList();
        } catch (Exception e) {
        }
        return new ArrayList<FineDimension>();
    }

    @Override
    public int getType() {
        return 49;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }
}
