/*
 * Exposes the column service, filter index and aggregate projection needed to compute one target.
 */
package com.solberix.booster.context;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;

public interface TargetCalculator {

    ColReadService getService();

    GroupValueIndex getFilterGVI();

    AggregateBasicFunctionProjection getProjection();
}
