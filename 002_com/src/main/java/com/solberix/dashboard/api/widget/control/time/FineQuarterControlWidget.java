/*
 * A single-date quarter control offering a fixed type code, visitor dispatch, and a dimension
 * lookup that falls back to an empty list whenever an Exception occurs.
 */
package com.solberix.dashboard.api.widget.control.time;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.time.QuarterControlWidgetBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.dashboard.api.widget.dimension.FineDimension;

import java.util.ArrayList;
import java.util.List;

public class FineQuarterControlWidget extends AbstractSingleTimeControlWidget<QuarterControlWidgetBean> {

    public FineQuarterControlWidget() {
    }

    public FineQuarterControlWidget(final QuarterControlWidgetBean bean) {
        super(bean);

    }

    public List<FineDimension> getDimensions() {
        // On any Exception from getDimensionList nothing is logged; control falls through to a
        // fresh empty ArrayList, so an empty result may mean either no dimensions or a failure.
        try {
            return getDimensionList();
        } catch (Exception e) {
        }
        return new ArrayList<FineDimension>();
    }

    @Override
    public int getType() {
        return 50;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }
}
