/*
 * Calculation type with the fixed code 36 that carries a CustomPeriodInfoBean; accept dispatches
 * to the visitor's WidgetTargetCustomPeriod overload, and equality and hashing rest only on info.
 */
package com.solberix.dashboard.api.bean.widget.dimension.calculation;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.fr.stable.AssistUtils;

public class WidgetTargetCustomPeriod implements WidgetTargetCalculationType {
    private CustomPeriodInfoBean info;

    public CustomPeriodInfoBean getInfo() {
        return info;
    }

    public void setInfo(CustomPeriodInfoBean info) {
        this.info = info;
    }

    @Override
    public int getType() {
        // WidgetTargetCalculationTypeReSolver maps this code back to this class, so changing it
        // alone would send saved ids to WidgetTargetNoParamCalculationType.
        return 36;
    }

    @Override
    public <T> T accept(WidgetTargetCalculationTypeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetTargetCustomPeriod &&
                AssistUtils.equals(this.info, ((WidgetTargetCustomPeriod) o).info);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(info);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
