/*
 * A fixed numeric bound for a data bar, as opposed to a bound taken from another target.
 */
package com.solberix.dashboard.api.widget.targets.bar;

import com.fr.stable.AssistUtils;

/**
 * 自定义数值
 */
public class CustomDataBarValue implements DataBarValue {
    private double customValue;

    public CustomDataBarValue(double customValue) {
        this.customValue = customValue;
    }

    public double getCustomValue() {
        return customValue;
    }

    /**
     * Double dispatch: within this class, the call resolves to visit(CustomDataBarValue) at
     * compile time.
     */
    @Override
    public <T> T accept(DataBarValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Equality and hash go through AssistUtils on the double alone, so two instances holding the
     * same number compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CustomDataBarValue
                && AssistUtils.equals(customValue, ((CustomDataBarValue) o).customValue);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(customValue);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
