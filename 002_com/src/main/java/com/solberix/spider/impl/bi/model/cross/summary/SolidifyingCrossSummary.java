/*
 * Serves precomputed values from a container keyed by CrossTabInfo. A cell position is turned into
 * the list of dimension values along its path in the row tree and in the column tree, with the
 * column list passed first.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.bi.model.cross.CrossTabInfo;
import com.solberix.spider.impl.model.SummaryContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SolidifyingCrossSummary extends AbstractTableCalCrossSummary {
    private SummaryContainer<CrossTabInfo> summaryContainer;

    public SolidifyingCrossSummary(CrossInfo crossInfo, SummaryContainer<CrossTabInfo> summaryContainer) {
        this.crossInfo = crossInfo;
        this.summaryContainer = summaryContainer;
    }

    @Override
    public void init() {

    }

    @Override
    public double getSummary(int xColumn, int xPos, int yColumn, int yPos) {
        // getSummary takes column coordinates first and passes them on to getShowSummary, which
        // takes row coordinates first.
        return getShowSummary(yColumn, yPos, xColumn, xPos);
    }

    @Override
    public double getShowSummary(int rowColumn, int rowPos, int colColumn, int colPos) {
        CrossTabInfo position = getCrossTabInfoByPosition(rowColumn, rowPos, colColumn, colPos);
        return summaryContainer.getSummary(position);
    }

    private CrossTabInfo getCrossTabInfoByPosition(int rowColumn, int rowPos, int colColumn, int colPos) {
        List<Object> rowObjects = getDimensionValueList(crossInfo.getRowTree(), rowColumn, rowPos);
        List<Object> colObjects = getDimensionValueList(crossInfo.getColTree(), colColumn, colPos);
        return new CrossTabInfo(colObjects, rowObjects);
    }

    /**
     * Walks from (column, pos) up to column 0 through father infos, then reverses the list to
     * root-first order and drops the column-0 value. Example: column 2 gives [v0, v1, v2] and
     * returns [v1, v2]; column 0 returns an empty list.
     */
    private List<Object> getDimensionValueList(DataModelTree tree, int column, int pos) {
        List<Object> list = new ArrayList<>();
        list.add(tree.getValue(column, pos));
        while (column > 0) {
            int fatherInfo = tree.getFatherInfo(column, pos);
            //切换到上一级
            column--;
            pos = tree.getPosByInfo(column, fatherInfo);
            list.add(tree.getValue(column, pos));
        }
        Collections.reverse(list);
        return list.subList(1, list.size());
    }

    @Override
    public void flush() {
    }
}
