/*
 * Dimension bean fixed to type code 17 with no defaults of its own; accept hands it to the visitor
 * overload for this class.
 */
package com.solberix.dashboard.api.bean.widget.dimension.number;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;

public class TransformFromDateCreatedByCalDimensionBean extends AbstractDimensionBean {
    @Override
    public int getType() {
        return 17;
    }

    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }
}
