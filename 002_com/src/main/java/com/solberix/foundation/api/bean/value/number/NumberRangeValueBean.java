/*
 * Holds an interval whose bounds are kept as text, plus two flags for closed ends, with value
 * equality, a matching hash and a copy.
 */
package com.solberix.foundation.api.bean.value.number;

import com.fr.stable.AssistUtils;
import com.solberix.foundation.api.bean.Bean;

/**
 * A number interval given as texts (an empty bound leaves that side open), and whether each bound is in it.
 */
public class NumberRangeValueBean implements Bean {

    private String min;
    private String max;
    /**
     * Both flags default to false, so a new bean has both ends open until they are set. For
     * example, min "1", max "5", closeMin true and closeMax false describe values from 1 inclusive
     * up to 5 exclusive.
     */
    private boolean closeMin;
    private boolean closeMax;

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public boolean isCloseMin() {
        return closeMin;
    }

    public void setCloseMin(boolean closeMin) {
        this.closeMin = closeMin;
    }

    public boolean isCloseMax() {
        return closeMax;
    }

    public void setCloseMax(boolean closeMax) {
        this.closeMax = closeMax;
    }

    /**
     * The bounds compare as text, so "5" and "5.0" make different beans even though they name the
     * same number.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NumberRangeValueBean)) {
            return false;
        }
        NumberRangeValueBean other = (NumberRangeValueBean) o;
        return AssistUtils.equals(min, other.min)
                && AssistUtils.equals(max, other.max)
                && AssistUtils.equals(closeMin, other.closeMin)
                && AssistUtils.equals(closeMax, other.closeMax);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(min, max, closeMin, closeMax);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Strings and booleans need no deeper copy, so the clone is independent of the original.
     */
    @Override
    public NumberRangeValueBean clone() {
        NumberRangeValueBean clone = new NumberRangeValueBean();
        clone.setMin(min);
        clone.setMax(max);
        clone.setCloseMin(closeMin);
        clone.setCloseMax(closeMax);
        return clone;
    }
}
