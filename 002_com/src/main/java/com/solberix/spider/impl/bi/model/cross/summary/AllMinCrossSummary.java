/*
 * Takes the minimum of gistSummary across every position of one row level, for a given column
 * node. Results are cached in a per-column-node array indexed by row level until flush clears the
 * map. rowPos is ignored, so every position in a row level shares one value.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class AllMinCrossSummary extends AbstractTableCalCrossSummary {
    private Map<CrossColKey,double[]> map;

    public AllMinCrossSummary(CrossInfo crossInfo) {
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
                double value = Double.NaN;
                for (int pos = 0; pos < crossInfo.getColumnDeep(rowColumn); pos++) {
                    value =  AggUtils.min(value,gistSummary.getSummary(colColumn, colPos, rowColumn, pos));
                }
                // A result that is still illegal after the loop is replaced by -Double.MAX_VALUE
                // before being stored. This is the same value that hidden cells return.
                if (NullUtils.isIllegal(value)) {
                    value = -Double.MAX_VALUE;
                }
                values[rowColumn] = value;
                return value;
            } else {
                return values[rowColumn];
            }
    }

    @Override
    public void flush() {
        map.clear();
    }
}
