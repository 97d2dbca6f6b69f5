/*
 * Holds the maximum and minimum of a numeric slider control in a NumberMaxAndMinValueBean built
 * once in the constructor, and reports its type as INTERVAL_SLIDER.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.control.number.BISingleSliderResult;

public class SingleSliderResult implements BISingleSliderResult {
    private NumberMaxAndMinValueBean value;

    public SingleSliderResult(Double max, Double min) {
        NumberMaxAndMinValueBean value = new NumberMaxAndMinValueBean();
        value.setMax(max);
        value.setMin(min);
        this.value = value;
    }

    @Override
    public NumberMaxAndMinValueBean getMaxAndMinValue() {
        // The same bean instance is returned on every call.
        return value;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.INTERVAL_SLIDER;
    }
}
