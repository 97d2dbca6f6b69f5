/*
 * Averages gistSummary over every position of one row level, for a given column node. Results are
 * cached in an array per column node, indexed by row level, until flush clears the map. rowPos is
 * not used, so all positions in a row level share one value.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.MathUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class AllAvgCrossSummary extends AbstractTableCalCrossSummary {
    private Map<CrossColKey,double[]> map;
    public AllAvgCrossSummary(CrossInfo crossInfo) {
        this.crossInfo = crossInfo;
        init();
    }

    @Override
    public void init() {
        map = new HashMap<CrossColKey, double[]>();

    }

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        CrossColKey key = CrossColKey.create(colPos,colColumn);
        double[] values = map.get(key);
        if(values == null) {
            values = initGroupValues();
            map.put(key,values);
        }
        if (NullUtils.isIllegal(values[rowColumn])) {
            double value = -Double.MAX_VALUE;
            for (int pos = 0; pos < crossInfo.getColumnDeep(rowColumn); pos++) {
                value =  AggUtils.sum(value,gistSummary.getSummary(colColumn, colPos, rowColumn, pos));
            }
            // If the sum still equals its starting value, the slot stays NaN and is recomputed on
            // the next call. Otherwise the sum is divided by the number of positions at that
            // level; for example, 12 over 3 positions gives 4.
            if(value != -Double.MAX_VALUE) {
                values[rowColumn] = MathUtils.divide(value, crossInfo.getColumnDeep(rowColumn));
            }
            return values[rowColumn];
        } else {
            return values[rowColumn];
        }
    }

    @Override
    public void flush() {
        map.clear();
    }
}
