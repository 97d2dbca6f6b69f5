/*
 * Carries the preview of a slider control as four doubles: the overall min and max and the
 * filterMin and filterMax bounds. It is tagged INTERVAL_SLIDER so the resolver maps it back to
 * this class on read.
 */
package com.solberix.dashboard.api.structure.result.preview.control.number;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;

/**
 * @Description: 滑块控件的预览
 */
public class SingleSliderPreViewResult implements BIPreViewResult {
    /**
     * All four bounds start at 0.0 and are set independently. Nothing here keeps filterMin at or
     * below filterMax, or inside min and max.
     */
    private double filterMax;
    private double filterMin;
    private double max;
    private double min;

    public void setFilterMax(double filterMax) {
        this.filterMax = filterMax;
    }

    public void setFilterMin(double filterMin) {
        this.filterMin = filterMin;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getFilterMax() {
        return filterMax;
    }

    public double getFilterMin() {
        return filterMin;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }


    /**
     * The type is a constant per class and is not stored, so it takes no part in equals or
     * hashCode.
     */
    @Override
    public ResultType getResultType() {
        return BIResult.ResultType.INTERVAL_SLIDER;
    }

    /**
     * Compares all four bounds through AssistUtils.equals. hashCode uses the same four, so equal
     * results hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SingleSliderPreViewResult
                && AssistUtils.equals(filterMax, ((SingleSliderPreViewResult) obj).filterMax)
                && AssistUtils.equals(filterMin, ((SingleSliderPreViewResult) obj).filterMin)
                && AssistUtils.equals(max, ((SingleSliderPreViewResult) obj).max)
                && AssistUtils.equals(min, ((SingleSliderPreViewResult) obj).min);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(filterMax, filterMin, max, min);
    }
}
