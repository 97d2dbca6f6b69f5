/*
 * Calculation type that carries only an int type code and an int value; this one class serves
 * every code that the resolver does not map to WidgetTargetCustomPeriod.
 */
package com.solberix.dashboard.api.bean.widget.dimension.calculation;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.fr.stable.AssistUtils;

public class WidgetTargetNoParamCalculationType implements WidgetTargetCalculationType {
    /**
     * Starts at 0 and is what getType returns, so here the code is data set through setType, not a
     * fixed constant as in WidgetTargetCustomPeriod.
     */
    private int type = 0;
    private int value;

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    @Override
    public <T> T accept(WidgetTargetCalculationTypeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when both type and value match, and hashCode uses the same
        // pair.
        return o instanceof WidgetTargetNoParamCalculationType &&
                AssistUtils.equals(this.type, ((WidgetTargetNoParamCalculationType) o).type) &&
                AssistUtils.equals(this.value, ((WidgetTargetNoParamCalculationType) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
