/*
 * Declares dimension type 3 and routes visitors to their overload for this class. When defaults
 * are created and no group exists yet, it installs a TypeGroupBean of type 5.
 */
package com.solberix.dashboard.api.bean.widget.dimension.date;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;

public class DateWidgetDimensionBean extends AbstractDimensionBean {
    @Override
    public int getType() {
        return 3;
    }

    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    protected void createDefaultValue(boolean target) {
        // The null check makes the default a fallback: a group set earlier or read from JSON is
        // never replaced.
        if (getGroup() == null) {
            TypeGroupBean groupBean = new TypeGroupBean();
            groupBean.setType(5);
            setGroup(groupBean);
        }

    }
}
