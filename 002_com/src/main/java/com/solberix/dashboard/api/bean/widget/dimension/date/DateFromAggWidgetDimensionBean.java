/*
 * Declares dimension type 13 and routes visitors to their overload for this class. When defaults
 * are created and no group exists yet, it installs a TypeGroupBean of type 5.
 */
package com.solberix.dashboard.api.bean.widget.dimension.date;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;

public class DateFromAggWidgetDimensionBean extends AbstractDimensionBean {
    @Override
    public int getType() {
        return 13;
    }

    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    protected void createDefaultValue(boolean target) {
        // Keeps any group already present. Only a missing group gets the type-5 default, and the
        // target flag is ignored.
        if (getGroup() == null) {
            TypeGroupBean groupBean = new TypeGroupBean();
            groupBean.setType(5);
            setGroup(groupBean);
        }
    }
}
