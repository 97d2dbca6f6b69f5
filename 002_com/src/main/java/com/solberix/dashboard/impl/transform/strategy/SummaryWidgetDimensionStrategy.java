/*
 * Formats a summary widget's dimension value by asking FineDataTransformUtils.dimensionDataFormat
 * for its formatted form under the held dimension, then returns that form's text.
 */
package com.solberix.dashboard.impl.transform.strategy;

import com.solberix.common.impl.transform.strategy.AbstractDataTransformStrategy;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.impl.transform.FineDataTransformUtils;
import com.solberix.utils.data.NullUtils;

public class SummaryWidgetDimensionStrategy extends AbstractDataTransformStrategy {

    private FineDimension dimension;

    SummaryWidgetDimensionStrategy(FineDimension dimension) {
        this.dimension = dimension;
    }


    @Override
    public String getFormattedDataString(Object data) {
        Object dataFormat = FineDataTransformUtils.dimensionDataFormat(dimension, data);
        // When the formatted result counts as null by NullUtils.isNull, an empty string is
        // returned and toString is never called on it.
        if(!NullUtils.isNull(dataFormat)){
            return dataFormat.toString();
        } else {
            return "";
        }
    }
}
