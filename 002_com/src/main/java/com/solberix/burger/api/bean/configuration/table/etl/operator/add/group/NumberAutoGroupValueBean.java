/*
 * Holds the settings for splitting a number field into equal-width groups. All four values are
 * kept as strings, so the text that was entered is stored without parsing. Equality, hashing and
 * copying all cover the same four fields, so two settings with identical text compare equal and
 * hash alike.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.group;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Equal-width groups of a number field, bounds and width as entered (text).
 */
public class NumberAutoGroupValueBean implements Bean {
    private String field;
    /**
     * Width of each group, as text. Nothing here parses it, so a width that is not a number, or a
     * width of zero, is not rejected at this level.
     */
    private String groupInterval;
    private String min;
    private String max;

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getGroupInterval() {
        return groupInterval;
    }

    public void setGroupInterval(String groupInterval) {
        this.groupInterval = groupInterval;
    }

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

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberAutoGroupValueBean
                && AssistUtils.equals(field, ((NumberAutoGroupValueBean) o).field)
                && AssistUtils.equals(groupInterval, ((NumberAutoGroupValueBean) o).groupInterval)
                && AssistUtils.equals(min, ((NumberAutoGroupValueBean) o).min)
                && AssistUtils.equals(max, ((NumberAutoGroupValueBean) o).max);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(field, groupInterval, min, max);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Every field is an immutable String, so assigning the same references gives a copy that is
     * independent of this bean.
     */
    @Override
    public NumberAutoGroupValueBean clone() {
        NumberAutoGroupValueBean bean = new NumberAutoGroupValueBean();
        bean.setField(field);
        bean.setGroupInterval(groupInterval);
        bean.setMin(min);
        bean.setMax(max);
        return bean;
    }
}
