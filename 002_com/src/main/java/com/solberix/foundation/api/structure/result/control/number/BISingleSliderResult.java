/*
 * Gives the minimum and the maximum a slider control can take, wrapped in a
 * NumberMaxAndMinValueBean.
 */
package com.solberix.foundation.api.structure.result.control.number;

import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.BIResult;

/**
 * The range of a slider control.
 */
public interface BISingleSliderResult extends BIResult {

    NumberMaxAndMinValueBean getMaxAndMinValue();
}
