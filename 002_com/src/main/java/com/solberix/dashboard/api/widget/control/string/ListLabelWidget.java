/*
 * A string control widget that adds only a fixed type code and visitor dispatch to the state its
 * parent reads from a ListLabelWidgetBean.
 */
package com.solberix.dashboard.api.widget.control.string;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.string.ListLabelWidgetBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;

public class ListLabelWidget extends AbstractStringControlWidget<ListLabelWidgetBean> {
    public ListLabelWidget() {
    }

    public ListLabelWidget(final ListLabelWidgetBean bean) {
        super(bean);
    }

    @Override
    public int getType() {
        return 37;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        // Passing this lets overload resolution pick the visitor's ListLabelWidget case.
        return visitor.visit(this);
    }
}
