/*
 * A cross-table summary that joins values pairwise with AggUtils.min, over the data-model column
 * and CrossInfo given to the constructor.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;

public class MinCrossSummary extends AbstractBasicCrossSummary {
    public MinCrossSummary(CrossInfo crossInfo, int colOfDataModel) {
        this.crossInfo = crossInfo;
        this.colOfDataModel = colOfDataModel;
    }

    @Override
    protected double operate(double d1, double d2) {
        return AggUtils.min(d1, d2);
    }
}
