/*
 * Holds no state and applies the shared DataTransformUtils.formatData to each value; unlike the
 * other summary dimension strategy, it needs no dimension.
 */
package com.solberix.dashboard.impl.transform.strategy;

import com.solberix.common.api.helper.DataTransformUtils;
import com.solberix.common.impl.transform.strategy.AbstractDataTransformStrategy;

public class SummaryWidgetDimensionValueStrategy extends AbstractDataTransformStrategy {

    SummaryWidgetDimensionValueStrategy(){}

    @Override
    public String getFormattedDataString(Object data) {
        return DataTransformUtils.formatData(data);
    }
}
