/*
 * Declares dimension type 4 and routes visitors to their overload for this class. Its default
 * setup copies the counter dependency from the bean returned by getOrg().
 */
package com.solberix.dashboard.api.bean.widget.dimension.count;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;

public class CountWidgetDimensionBean extends AbstractDimensionBean {

    @Override
    public int getType() {
        return 4;
    }

    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    protected void createDefaultValue(boolean target) {
        // Reads from getOrg(), so the org bean must already be set before defaults are created.
        // The target flag is not read.
        setCounterDep(getOrg().getCounterDep());
    }
}
