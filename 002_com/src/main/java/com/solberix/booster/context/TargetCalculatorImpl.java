/*
 * Carries the inputs of one target calculation: the column service to read, the rows the filter
 * accepts and the aggregate projection. Nothing is checked, and a field that was never set reads
 * back as null.
 */
package com.solberix.booster.context;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;

/**
 * Filled setter by setter; each setter returns this so the calls chain.
 */
public class TargetCalculatorImpl implements TargetCalculator {
    private ColReadService service;
    private GroupValueIndex filterGVI;
    private AggregateBasicFunctionProjection projection;

    /**
     * Each setter replaces any earlier value, and the setters may be called in any order.
     */
    public TargetCalculatorImpl setService(ColReadService service) {
        this.service = service;
        return this;
    }

    public TargetCalculatorImpl setFilterGVI(GroupValueIndex filterGVI) {
        this.filterGVI = filterGVI;
        return this;
    }

    public TargetCalculatorImpl setProjection(AggregateBasicFunctionProjection projection) {
        this.projection = projection;
        return this;
    }

    @Override
    public ColReadService getService() {
        return service;
    }

    @Override
    public GroupValueIndex getFilterGVI() {
        return filterGVI;
    }

    @Override
    public AggregateBasicFunctionProjection getProjection() {
        return projection;
    }
}
