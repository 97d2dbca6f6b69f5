/*
 * Dimension bean with type code 6 whose default setup only fills an empty group, using a number
 * interval group built over a fresh custom group. It dispatches itself to the matching
 * DimensionBeanVisitor overload.
 */
package com.solberix.dashboard.api.bean.widget.dimension.number;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupBean;

public class TargetFromNumberWidgetDimensionBean extends AbstractDimensionBean {
    @Override
    public int getType() {
        return 6;
    }

    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    /**
     * Unlike NumberWidgetDimensionBean, isTarget is ignored here and no calculation is ever
     * defaulted.
     */
    @Override
    protected void createDefaultValue(boolean isTarget) {
        AbstractDimensionGroupBean groupBean = getGroup();
        if (groupBean == null) {
            NumberIntervalGroupBean bean = NumberIntervalGroupBean.create(new NumberCustomGroupBean());
            setGroup(bean);
        }
    }
}
