/*
 * Takes the maximum of gistSummary across every position of one row level, for a given column
 * node. It caches the result per column node and row level until flush. rowPos is ignored, so
 * every position in one row level gets the same cell value.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class AllMaxCrossSummary extends AbstractTableCalCrossSummary {
    private Map<CrossColKey,double[]> map;

    public AllMaxCrossSummary(CrossInfo crossInfo) {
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
            // Only slots that NullUtils reports as illegal are computed; these start as NaN from
            // initGroupValues. A stored value is returned as it is.
            if (NullUtils.isIllegal(values[rowColumn])) {
                double value = -Double.MAX_VALUE;
                for (int pos = 0; pos < crossInfo.getColumnDeep(rowColumn); pos++) {
                    value =  AggUtils.max(value,gistSummary.getSummary(colColumn, colPos, rowColumn, pos));
                }
                values[rowColumn] = value;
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
