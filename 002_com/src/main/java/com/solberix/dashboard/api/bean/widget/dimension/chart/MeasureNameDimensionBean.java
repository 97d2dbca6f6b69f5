/*
 * Dimension bean that reports type code 7; accept hands it to the DimensionBeanVisitor's matching
 * overload and lets any exception the visitor throws propagate.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;

/**
 * 度量名维度
 */
public class MeasureNameDimensionBean extends AbstractDimensionBean {

    @Override
    public int getType() {
        return 7;
    }

    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }
}
