/*
 * A tree list control that inherits option resolution and queries from the tree base and adds only
 * a fixed type code and visitor dispatch.
 */
package com.solberix.dashboard.api.widget.control.tree;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.tree.TreeListBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;

public class FineTreeListWidget extends AbstractTreeControlWidget<TreeListBean> {
    public FineTreeListWidget() {
    }

    public FineTreeListWidget(final TreeListBean bean) {
        super(bean);
    }

    @Override
    public int getType() {
        return 60;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        // Overload resolution on this selects the visitor's FineTreeListWidget case.
        return visitor.visit(this);
    }
}
