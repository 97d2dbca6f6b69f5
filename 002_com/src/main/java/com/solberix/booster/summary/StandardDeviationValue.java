/*
 * Hands accumulation and merging to an inner VarianceValue and takes the square root only when the
 * value is read, so partial results are combined as variances.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;

/**
 * Standard deviation: the square root of the variance (see {@link VarianceValue}).
 */
public class StandardDeviationValue implements SummaryValue {

    private final VarianceValue variance = new VarianceValue();

    @Override
    public double getDouble() {
        return Math.sqrt(variance.getDouble());
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        // The cast requires the other value to be a StandardDeviationValue; any other kind throws
        // ClassCastException.
        variance.merge(((StandardDeviationValue) summaryValue).variance);
    }

    @Override
    public void traversalAccept(ColReadService service, GroupValueIndex gvi) {
        variance.traversalAccept(service, gvi);
    }
}
