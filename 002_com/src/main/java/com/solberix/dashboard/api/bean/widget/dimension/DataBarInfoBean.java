/*
 * Holds data bar display settings: a flag for showing only the bar, optional custom minimum and
 * maximum bounds with their values, and colours for negative and positive values. equals, hashCode
 * and toString all go through AssistUtils.
 */
package com.solberix.dashboard.api.bean.widget.dimension;

import com.fr.stable.AssistUtils;

public class DataBarInfoBean {

    /**
     * Starts as false, so a new bean does not show only the bar.
     */
    private boolean onlyDataBar = false;

    /**
     * Paired with min. min keeps its value whatever this flag is.
     */
    private boolean customMin;

    /**
     * Starts at 0, as does max, until a setter or deserialization changes it.
     */
    private double min = 0;

    private boolean customMax;

    private double max = 0;

    private String negativeColor;

    private String positiveColor;

    public boolean isOnlyDataBar() {
        return onlyDataBar;
    }

    public void setOnlyDataBar(boolean onlyDataBar) {
        this.onlyDataBar = onlyDataBar;
    }

    public boolean isCustomMin() {
        return customMin;
    }

    public void setCustomMin(boolean customMin) {
        this.customMin = customMin;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public boolean isCustomMax() {
        return customMax;
    }

    public void setCustomMax(boolean customMax) {
        this.customMax = customMax;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public String getNegativeColor() {
        return negativeColor;
    }

    public void setNegativeColor(String negativeColor) {
        this.negativeColor = negativeColor;
    }

    public String getPositiveColor() {
        return positiveColor;
    }

    public void setPositiveColor(String positiveColor) {
        this.positiveColor = positiveColor;
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans are equal only when all seven fields match. A subclass instance can pass the
        // instanceof check.
        return obj instanceof  DataBarInfoBean
                && AssistUtils.equals(onlyDataBar, ((DataBarInfoBean) obj).onlyDataBar)
                && AssistUtils.equals(customMin, ((DataBarInfoBean) obj).customMin)
                && AssistUtils.equals(min, ((DataBarInfoBean) obj).min)
                && AssistUtils.equals(customMax, ((DataBarInfoBean) obj).customMax)
                && AssistUtils.equals(max, ((DataBarInfoBean) obj).max)
                && AssistUtils.equals(negativeColor, ((DataBarInfoBean) obj).negativeColor)
                && AssistUtils.equals(positiveColor, ((DataBarInfoBean) obj).positiveColor);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal beans get equal hash codes.
        return AssistUtils.hashCode(onlyDataBar, customMin, min, customMax, max, negativeColor, positiveColor);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
