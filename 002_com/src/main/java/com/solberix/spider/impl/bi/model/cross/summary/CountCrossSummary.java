/*
 * Merges each matching entry's value from column colOfDataModel with AggUtils.sum over the block
 * of cross cells.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;

public class CountCrossSummary extends AbstractBasicCrossSummary {
    public CountCrossSummary(CrossInfo crossInfo,int colOfDataModel) {
        this.crossInfo = crossInfo;
        this.colOfDataModel = colOfDataModel;
    }

    @Override
    protected double operate(double d1, double d2) {
        return AggUtils.sum(d1, d2);
    }
}
