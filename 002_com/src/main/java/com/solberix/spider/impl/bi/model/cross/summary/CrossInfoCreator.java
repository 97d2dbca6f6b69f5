/*
 * Builds a CrossInfo from a data model whose first yDimensionSize columns hold y dimension values
 * and whose next xDimensionSize columns hold x values. Each data model row gets a cross row and a
 * cross column. The cross row advances by one whenever the row's y values differ from the previous
 * row's. The cross column is looked up in xMap by the row's x values.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CrossInfoCreator {
    public CrossInfo create(DataModel bigDataModel, BICriteria biCriteria, int[] yConvergeIndex, int[] xConvergeIndex, int yDimensionSize, int xDimensionSize,Map<List<Object>,Integer> xMap, DataModelTree yTree, DataModelTree xTree) {
        int ySize = (yConvergeIndex == null) ? 0 : yConvergeIndex.length;
        int xSize = (xConvergeIndex == null) ? 0 : xConvergeIndex.length;
        CrossInfo crossInfo = CrossInfo.create(ySize,xSize, bigDataModel, yTree, xTree);

        // Starts at -1 so the first data model row makes it 0, matching CrossInfo's starting
        // cursor.
        int crossRow = -1;
        List<Object> lastList = null;
        for (int i = 0; i < bigDataModel.getRowSize(); i++) {
            List<Object> yList = new ArrayList<Object>();
            List<Object> xList = new ArrayList<Object>();
            for (int j = 0; j < yDimensionSize; j++) {
                yList.add(bigDataModel.getObject(i, j));
            }
            // Rows with equal y values must be adjacent, since a y list that returns later starts
            // a new cross row. The number of groups must not exceed ySize, the offset array
            // length.
            if(!yList.equals(lastList)) {
                lastList = yList;
                crossRow ++;
            }
            for (int k = yDimensionSize; k < yDimensionSize + xDimensionSize; k++) {
                xList.add(bigDataModel.getObject(i, k));
            }
            // An x value list missing from xMap gives null, and unboxing it throws
            // NullPointerException.
            int crossCol = xMap.get(xList);
            crossInfo.addInfo(crossRow, crossCol, i);
        }
        if (biCriteria.getBITargets() == null || biCriteria.getBITargets().size() == 0) {
            crossInfo.setSummaries(null);
        }
        return crossInfo;
    }
}
