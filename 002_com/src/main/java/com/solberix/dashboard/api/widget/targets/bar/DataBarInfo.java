/*
 * Holds the data-bar settings of a target: min and max bounds as DataBarValue, an only-bar flag,
 * and colours for negative and positive values. It has no setters, so values are fixed at
 * construction. It compares by value over all five fields, so two settings objects built from the
 * same inputs are equal.
 */
package com.solberix.dashboard.api.widget.targets.bar;

import com.fr.stable.AssistUtils;

public class DataBarInfo {
    private DataBarValue min;
    private DataBarValue max;
    /**
     * Defaults kept by the two-argument constructor: flag off and empty colour strings.
     */
    private boolean isOnlyDataBar = false;
    private String negativeColor = "";
    private String positiveColor = "";

    public DataBarInfo(DataBarValue min, DataBarValue max) {
        this.min = min;
        this.max = max;
    }

    public DataBarInfo(DataBarValue min, DataBarValue max, boolean isOnlyDataBar,
                       String negativeColor, String positiveColor) {
        this.min = min;
        this.max = max;
        this.isOnlyDataBar = isOnlyDataBar;
        this.negativeColor = negativeColor;
        this.positiveColor = positiveColor;
    }

    public DataBarValue getMin() {
        return min;
    }

    public DataBarValue getMax() {
        return max;
    }

    public boolean isOnlyDataBar() {
        return isOnlyDataBar;
    }

    public String getNegativeColor() {
        return negativeColor;
    }

    public String getPositiveColor() {
        return positiveColor;
    }

    /**
     * Comparing the bounds relies on the equals of CustomDataBarValue or TargetDataBarValue, which
     * compare by number or by target id.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DataBarInfo
                && AssistUtils.equals(isOnlyDataBar, ((DataBarInfo) o).isOnlyDataBar)
                && AssistUtils.equals(negativeColor, ((DataBarInfo) o).negativeColor)
                && AssistUtils.equals(positiveColor, ((DataBarInfo) o).positiveColor)
                && AssistUtils.equals(min, ((DataBarInfo) o).min)
                && AssistUtils.equals(max, ((DataBarInfo) o).max);
    }

    /**
     * Hashes the same five fields that equals compares, keeping the hashes of equal objects equal.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(isOnlyDataBar, negativeColor, positiveColor, min, max);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
