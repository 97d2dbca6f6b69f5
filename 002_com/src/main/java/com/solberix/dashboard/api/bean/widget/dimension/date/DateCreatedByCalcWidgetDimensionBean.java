/*
 * Declares dimension type 15 and routes visitors to their overload for this class. When defaults
 * are created and no group exists yet, it installs a TypeGroupBean of type 5.
 */
package com.solberix.dashboard.api.bean.widget.dimension.date;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;

public class DateCreatedByCalcWidgetDimensionBean extends AbstractDimensionBean {
    @Override
    public int getType() {
        return 15;
    }

    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    protected void createDefaultValue(boolean target) {
        // Acts only when the group is null, so a group that came from JSON or an earlier call is
        // kept. The target flag plays no part.
        if (getGroup() == null) {
            TypeGroupBean groupBean = new TypeGroupBean();
            groupBean.setType(5);
            setGroup(groupBean);
        }
    }
}
