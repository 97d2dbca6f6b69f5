/*
 * Describes an equal-width grouping of a number dimension by three doubles: the group interval, a
 * minimum and a maximum. Its type code is fixed at 1 for CustomGroupValueBeanTypeResolver. Nothing
 * in this class checks that the interval is positive or that min is not above max.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom;

import com.fr.stable.AssistUtils;

/**
 * Equal-width groups of a number dimension. Type 1 of CustomGroupValueBean.
 */
public class NumberAutoGroupValueBean extends CustomGroupValueBean {
    /**
     * All three doubles default to 0.0 until they are set.
     */
    private double groupInterval;
    private double min;
    private double max;

    @Override
    public int getType() {
        // Must match case 1 in CustomGroupValueBeanTypeResolver.getClassByType.
        return 1;
    }

    public double getGroupInterval() {
        return groupInterval;
    }

    public void setGroupInterval(double groupInterval) {
        this.groupInterval = groupInterval;
    }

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

    @Override
    public boolean equals(Object o) {
        // All three doubles are compared, so the same interval over a different range is a
        // different grouping.
        return o instanceof NumberAutoGroupValueBean
                && AssistUtils.equals(groupInterval, ((NumberAutoGroupValueBean) o).groupInterval)
                && AssistUtils.equals(min, ((NumberAutoGroupValueBean) o).min)
                && AssistUtils.equals(max, ((NumberAutoGroupValueBean) o).max);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(groupInterval, min, max);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public NumberAutoGroupValueBean clone() {
        // Only primitives are copied, so the clone is independent.
        NumberAutoGroupValueBean bean = new NumberAutoGroupValueBean();
        bean.setGroupInterval(groupInterval);
        bean.setMin(min);
        bean.setMax(max);
        return bean;
    }
}
