/*
 * Turns a gist summary into running totals down one row dimension. For each column header position
 * it keeps a two-dimensional array of accumulated values. A miss fills the whole chain for that
 * row column at once, and later lookups are answered from the array until flush empties the map.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.utils.AggUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

class TotalCrossSummary extends AbstractTableCalCrossSummary {
    /**
     * Keyed by column position and column index; each array is indexed [rowColumn][rowPos] and
     * comes from initValues on first use of its key.
     */
    private Map<CrossColKey, double[][]> map;

    public TotalCrossSummary(CrossInfo info) {
        this.crossInfo = info;
        init();
    }

    @Override
    public void init() {
        this.map = new HashMap<>();
    }

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        // 根据key来获取当前的结果集
        // sample：|GGX|JQ|J+6 ...........
        //         |地市|浙江|保定
        //         |--------字段树--------
        // sample：|地市|浙江|保定
        //         |GGX|
        //         |JQ |.
        //         |J+6|....
        //         |--------前端表--------
        //
        // 如果正在计算字段树上保定的汇总数据：
        // key = CrossColKey.create(colPos = 2, colColumn = 1)，意味着的是在字段树上的第一行(colColumn = 1)第三列(colPos = 2)，就是保定

        CrossColKey key = CrossColKey.create(colPos, colColumn);
        double[][] values = map.get(key);
        if (values == null) {
            values = initValues();
            map.put(key, values);
        }
        // Only a value that NullUtils.isIllegal does not flag counts as cached, so a position
        // whose total stays illegal makes the whole chain recompute on every call.
        if (!NullUtils.isIllegal(values[rowColumn][rowPos])) {
            return values[rowColumn][rowPos];
        }
        // 沿该行维度的各个位置依次累加，得到累计值
        int abovePos = crossInfo.getFirstPos(rowColumn);
        values[rowColumn][abovePos] = gistSummary.getSummary(colColumn, colPos, rowColumn, abovePos);
        // Steps through positions with getBelowPos until it returns -1, adding each gist value to
        // the previous total. With gist values 5, 3 and 2, and AggUtils.sum adding them, the
        // stored totals become 5, 8 and 10.
        for (int belowPos = crossInfo.getBelowPos(rowColumn, abovePos); belowPos != -1; belowPos = crossInfo.getBelowPos(rowColumn, belowPos)) {
            values[rowColumn][belowPos] = AggUtils.sum(values[rowColumn][abovePos], gistSummary.getSummary(colColumn, colPos, rowColumn, belowPos));
            abovePos = belowPos;
        }
        return values[rowColumn][rowPos];
    }

    @Override
    public void flush() {
        map.clear();
    }
}
