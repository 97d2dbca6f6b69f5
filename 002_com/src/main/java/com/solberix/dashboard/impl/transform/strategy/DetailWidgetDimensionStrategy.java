/*
 * Formats one cell of a detail widget by handing the raw value and the held dimension to
 * FineDataTransformUtils.formatDetailWidgetData. The dimension can be replaced through its setter,
 * which changes how later values are formatted.
 */
package com.solberix.dashboard.impl.transform.strategy;

import com.solberix.common.impl.transform.strategy.AbstractDataTransformStrategy;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.impl.transform.FineDataTransformUtils;

public class DetailWidgetDimensionStrategy extends AbstractDataTransformStrategy {

    private FineDimension dimension;

    DetailWidgetDimensionStrategy(FineDimension dimension) {
        this.dimension = dimension;
    }

    @Override
    public String getFormattedDataString(Object data) {
        // The cast throws ClassCastException if the dimension, whether from the constructor or
        // from setDimension, does not also implement FineDimensionAndTarget.
        return FineDataTransformUtils.formatDetailWidgetData(data, (FineDimensionAndTarget) dimension);
    }

    public FineDimension getDimension() {
        return dimension;
    }

    public void setDimension(FineDimension dimension) {
        this.dimension = dimension;
    }
}
