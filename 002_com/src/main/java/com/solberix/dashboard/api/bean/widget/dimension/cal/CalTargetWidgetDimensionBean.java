/*
 * Dimension bean that reports type code 5; accept hands it to the DimensionBeanVisitor's matching
 * overload and lets any exception the visitor throws propagate.
 */
package com.solberix.dashboard.api.bean.widget.dimension.cal;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;

public class CalTargetWidgetDimensionBean extends AbstractDimensionBean {

    @Override
    public int getType() {
        return 5;
    }

    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }
}
