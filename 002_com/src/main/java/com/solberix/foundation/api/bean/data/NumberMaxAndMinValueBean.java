/*
 * Value bean for a number field's largest and smallest values and its value count, compared field
 * by field and copied through clone() so BeanCloneUtils can deep-copy it.
 */
package com.solberix.foundation.api.bean.data;

import com.fr.stable.AssistUtils;
import com.solberix.foundation.api.bean.Bean;

/**
 * The largest and smallest values of a number field, and the number of values.
 */
public class NumberMaxAndMinValueBean implements Bean {

    /**
     * Boxed so that max and min can be null when no value was set, while count starts at 0.
     */
    private Double max;
    private Double min;
    private long count;

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = max;
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = min;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null and accepts subclasses.
        if (!(o instanceof NumberMaxAndMinValueBean)) {
            return false;
        }
        NumberMaxAndMinValueBean other = (NumberMaxAndMinValueBean) o;
        // equals and hashCode use the same three fields, so beans that are equal also hash alike.
        return AssistUtils.equals(max, other.max)
                && AssistUtils.equals(min, other.min)
                && AssistUtils.equals(count, other.count);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(max, min, count);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberMaxAndMinValueBean clone() {
        // Double is immutable, so copying the references gives a copy independent of the source.
        NumberMaxAndMinValueBean clone = new NumberMaxAndMinValueBean();
        clone.setMax(max);
        clone.setMin(min);
        clone.setCount(count);
        return clone;
    }
}
