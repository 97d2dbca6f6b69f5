/*
 * Number dimension bean that reports type code 2, dispatches itself to a DimensionBeanVisitor and
 * fills in missing defaults. createDefaultValue only writes into empty slots, so a group or
 * calculation that is already set is kept. Whether the dimension is used as a target decides which
 * group is created and whether a calculation is added.
 */
package com.solberix.dashboard.api.bean.widget.dimension.number;

import com.solberix.dashboard.api.bean.widget.dimension.AbstractDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.DimensionBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.bean.widget.dimension.calculation.WidgetTargetNoParamCalculationType;
import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.custom.NumberCustomGroupBean;

public class NumberWidgetDimensionBean extends AbstractDimensionBean {


    @Override
    public int getType() {
        return 2;
    }

    /**
     * The call binds to the visitor overload for this class, so a visitor picks its behaviour by
     * this bean's type.
     */
    public <T> T accept(DimensionBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    protected void createDefaultValue(boolean isTarget) {
        AbstractDimensionGroupBean groupBean = getGroup();
        if (groupBean == null) {
            // A target gets a TypeGroupBean of type 3; any other use gets a number interval group
            // built over a fresh custom group.
            if (isTarget) {
                TypeGroupBean typeGroupBean = new TypeGroupBean();
                typeGroupBean.setType(3);
                groupBean = typeGroupBean;
            } else {
                groupBean = NumberIntervalGroupBean.create(new NumberCustomGroupBean());
            }
            setGroup(groupBean);
        }
        // Non-target dimensions never get a default calculation.
        if (isTarget) {
            WidgetTargetCalculationType calculationType = getCalculation();
            if (calculationType == null) {
                WidgetTargetNoParamCalculationType type = new WidgetTargetNoParamCalculationType();
                type.setType(0);
                setCalculation(type);
            }
        }

    }
}
