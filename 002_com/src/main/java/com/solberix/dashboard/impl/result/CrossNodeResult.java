/*
 * Wraps a Cross and the widget's display settings as the root of a cross-table result: the x tree
 * becomes the top header and the y tree the left header. Every getter builds new node objects. As
 * a result, each getCrossLeftNode call creates a fresh CrossTableSumHelper, which receives its own
 * new top node built from the x tree.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Cross;
import com.solberix.base.api.widget.property.WidgetProperty;
import com.solberix.foundation.api.structure.result.BICrossLeftNode;
import com.solberix.foundation.api.structure.result.BICrossNode;

public class CrossNodeResult implements BICrossNode {

    private Cross cross;

    private WidgetProperty widgetProperty;

    public CrossNodeResult(Cross cross, WidgetProperty widgetProperty) {
        this.cross = cross;
        this.widgetProperty = widgetProperty;
    }

    @Override
    public BICrossLeftNode getCrossLeftNode() {
        return new XLeftNodeResult(cross.getYTree(), null, 0, 0, getSumHelper());
    }

    private CrossTableSumHelper getSumHelper(){
        return new CrossTableSumHelper(cross, getTop(), widgetProperty);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public CrossGroupNode getTop() {
        return new CrossGroupNodeResult(cross.getXTree(), null, 0, 0);
    }

    @Override
    public boolean needIgnore() {
        return false;
    }
}
