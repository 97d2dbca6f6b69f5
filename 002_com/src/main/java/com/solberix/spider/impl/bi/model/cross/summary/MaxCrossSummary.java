/*
 * Supplies AggUtils.max as the pairwise operation the base class applies to values from data-model
 * column colOfDataModel.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;

public class MaxCrossSummary extends AbstractBasicCrossSummary {
    public MaxCrossSummary(CrossInfo crossInfo, int colOfDataModel) {
        this.crossInfo = crossInfo;
        this.colOfDataModel = colOfDataModel;
    }

    @Override
    protected double operate(double d1, double d2) {
        return AggUtils.max(d1, d2);
    }
}
