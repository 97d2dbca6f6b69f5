/*
 * A tree control on a plain TreeWidgetBean that inherits option handling from the tree base and
 * adds a fixed type code and visitor dispatch.
 */
package com.solberix.dashboard.api.widget.control.tree;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeWidgetBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;

public class FineTreeWidget extends AbstractTreeControlWidget<TreeWidgetBean> {
    public FineTreeWidget() {
    }

    public FineTreeWidget(final TreeWidgetBean bean) {
        super(bean);
    }

    @Override
    public int getType() {
        return 34;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        // Passing this picks the visitor's FineTreeWidget overload.
        return visitor.visit(this);
    }
}
