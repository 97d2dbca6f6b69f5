/*
 * Assigns each row of the combined data model to a cell of the cross table. The leading
 * yDimensionSize columns form the row key and the next xDimensionSize columns form the column key.
 * The row number grows each time the y key changes between consecutive rows, so rows that share a
 * y key must be adjacent. The column number is looked up in xMap, which CrossTabCreator builds.
 */
package com.solberix.direct.impl.direct.hyper.procedure.make.cross;

import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.spider.impl.bi.model.cross.summary.CrossInfo;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrossInfoCreator {
    /**
     * 根据行号创建crossInfo
     */
    public CrossInfo create(DataModel bigDataModel, HyperCriteria criteria, int[] yConvergeIndex, int[] xConvergeIndex, int yDimensionSize, int xDimensionSize, Map<List<Object>, Integer> xMap, DataModelTree yTree, DataModelTree xTree) {
        // Null converge index arrays count as zero rows or zero columns when sizing the CrossInfo.
        int ySize = yConvergeIndex == null ? 0 : yConvergeIndex.length;
        int xSize = xConvergeIndex == null ? 0 : xConvergeIndex.length;
        CrossInfo crossInfo = CrossInfo.create(ySize, xSize, bigDataModel, yTree, xTree);
        // Starts at -1 so the first row, whose key never equals the null lastList, becomes cross
        // row 0.
        int crossRow = -1;
        List<Object> lastList = null;
        for (int i = 0; i < bigDataModel.getRowSize(); i++) {
            List<Object> yList = new ArrayList<>();
            List<Object> xList = new ArrayList<>();
            for (int j = 0; j < yDimensionSize; j++) {
                yList.add(bigDataModel.getObject(i, j));
            }
            // List equality compares values in order, so y keys A, A, B, A give cross rows 0, 0,
            // 1, 2; a key that reappears later starts a new row.
            if (!yList.equals(lastList)) {
                lastList = yList;
                crossRow++;
            }
            for (int k = yDimensionSize; k < yDimensionSize + xDimensionSize; k++) {
                xList.add(bigDataModel.getObject(i, k));
            }
            // The Integer from xMap is unboxed, so an x key missing from the map throws a
            // NullPointerException.
            int crossCol = xMap.get(xList);
            crossInfo.addInfo(crossRow, crossCol, i);
        }
        // With no summaries the CrossInfo carries null summaries; CrossTabCreator.create then sets
        // them again from its summary creator.
        if (CollectionUtils.isEmpty(criteria.getSummaries())) {
            crossInfo.setSummaries(null);
            return crossInfo;
        }
        return crossInfo;
    }

}
