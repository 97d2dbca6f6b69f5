/*
 * Holds an interval with primitive double bounds and two closed-end flags, with value equality, a
 * matching hash and a copy.
 */
package com.solberix.foundation.api.bean.value.number;

import com.fr.stable.AssistUtils;
import com.solberix.foundation.api.bean.Bean;

/**
 * A number interval: bounds, and whether each bound is in the interval.
 */
public class NumberValue implements Bean {

    /**
     * Primitive doubles cannot be null, so unlike NumberRangeValueBean there is no way to mark a
     * bound as absent; a bean with only max set to 10 still has min 0.0.
     */
    private double min;
    private double max;
    /**
     * Both flags start false. For example, min 0, max 10, closemin true and closemax true cover 0
     * through 10 with both ends included.
     */
    private boolean closemin;
    private boolean closemax;

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public boolean isClosemin() {
        return closemin;
    }

    public void setClosemin(boolean closemin) {
        this.closemin = closemin;
    }

    public boolean isClosemax() {
        return closemax;
    }

    public void setClosemax(boolean closemax) {
        this.closemax = closemax;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NumberValue)) {
            return false;
        }
        NumberValue other = (NumberValue) o;
        return AssistUtils.equals(min, other.min)
                && AssistUtils.equals(max, other.max)
                && AssistUtils.equals(closemin, other.closemin)
                && AssistUtils.equals(closemax, other.closemax);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(min, max, closemin, closemax);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Every field is a primitive, so the copy is fully independent of the original.
     */
    @Override
    public NumberValue clone() {
        NumberValue clone = new NumberValue();
        clone.setMin(min);
        clone.setMax(max);
        clone.setClosemin(closemin);
        clone.setClosemax(closemax);
        return clone;
    }
}
