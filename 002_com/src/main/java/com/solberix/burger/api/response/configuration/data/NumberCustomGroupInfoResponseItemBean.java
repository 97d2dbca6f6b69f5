/*
 * Holds one numeric custom-grouping entry: text bounds max and min, a step, and an array of
 * interval strings, set through create or the setters. Equality, hashing and cloning treat the
 * array by its contents. So two entries with equal strings and element-wise equal arrays match
 * even when they hold different array instances.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.Arrays;

public class NumberCustomGroupInfoResponseItemBean implements Bean {
    private String max;
    private String min;
    private String step;
    /**
     * The array passed in is stored and returned as is. A caller that later changes its elements
     * changes this entry, including its equals and hashCode results.
     */
    private String[] interval;

    public static NumberCustomGroupInfoResponseItemBean create(String max,
                                                               String min,
                                                               String step,
                                                               String[] interval) {
        NumberCustomGroupInfoResponseItemBean bean = new NumberCustomGroupInfoResponseItemBean();
        bean.setMax(max);
        bean.setMin(min);
        bean.setStep(step);
        bean.setInterval(interval);
        return bean;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String[] getInterval() {
        return interval;
    }

    public void setInterval(String[] interval) {
        this.interval = interval;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }


    @Override
    public boolean equals(Object o) {

        // Arrays.equals compares the interval elements one by one. For example, {"1","5"} against
        // a separate {"1","5"} counts as equal, where comparing the references would not. Two null
        // arrays are also equal.
        return o instanceof NumberCustomGroupInfoResponseItemBean && AssistUtils.equals(max, ((NumberCustomGroupInfoResponseItemBean) o).max)
                && AssistUtils.equals(min, ((NumberCustomGroupInfoResponseItemBean) o).min)
                && Arrays.equals(interval, ((NumberCustomGroupInfoResponseItemBean) o).interval)
                && AssistUtils.equals(step, ((NumberCustomGroupInfoResponseItemBean) o).step);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode turns the array into an int based on its contents, which keeps hashCode
        // in step with the element-wise equals. A null array hashes to 0.
        return AssistUtils.hashCode(max, min, step, Arrays.hashCode(interval));
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberCustomGroupInfoResponseItemBean clone() {
        NumberCustomGroupInfoResponseItemBean clone = new NumberCustomGroupInfoResponseItemBean();
        clone.setMin(min);
        clone.setMax(max);
        clone.setStep(step);
        // Only the array goes through BeanCloneUtils.clone. The String fields are immutable and
        // can be shared with the original.
        clone.setInterval(BeanCloneUtils.clone(interval));
        return clone;
    }
}
