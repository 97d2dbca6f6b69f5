/*
 * Wraps a CrossTab so that its summaries are renumbered: summary i of this tab is summary
 * offset[i] of the wrapped one. The trees pass through OffSetDataModelTree with the same offset
 * and dimension count, the origin data model passes through ColOffsetDataModel with a full column
 * map, and flush is forwarded.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.spider.impl.split.OffSetDataModelTree;

public class OffsetCrossTab implements CrossTab{
    private CrossTab crossTab;
    /**
     * One entry per visible summary, each an index into the wrapped tab's summaries.
     */
    private int[] offset;
    private int dimensionSize;

    public OffsetCrossTab(CrossTab crossTab, int[] offset, int dimensionSize) {
        this.crossTab = crossTab;
        this.offset = offset;
        this.dimensionSize = dimensionSize;
    }

    /**
     * With offset {3,1}, summary 0 reads wrapped summary 3 and summary 1 reads wrapped summary 1;
     * an index at or beyond offset's length throws.
     */
    @Override
    public double getSummary(int summaryIndex, DataModelTree xTree, DataModelTree yTree) {
        return crossTab.getSummary(offset[summaryIndex],xTree,yTree);
    }

    @Override
    public DataModelTree getXTree() {
        return new OffSetDataModelTree(crossTab.getXTree(),offset,dimensionSize);
    }

    @Override
    public DataModelTree getYTree() {
        return new OffSetDataModelTree(crossTab.getYTree(),offset,dimensionSize);
    }

    @Override
    public void flush() {
        crossTab.flush();
    }

    @Override
    public DataModel getOriginDataModel() {
        int[] allOffSet = getDataModelOffset();
        return ColOffsetDataModel.create(crossTab.getOriginDataModel(), allOffSet);
    }

    /**
     * The result has length dimensionSize + offset.length. For example, dimensionSize 2 and offset
     * {3,1} give {0,1,5,3}.
     */
    private int[] getDataModelOffset() {
        // Adding dimensionSize turns a summary index into a column of the origin model, which this
        // map treats as holding its dimension columns first.
        int[] allOffSet = new int[dimensionSize + offset.length];
        for (int i = 0; i < allOffSet.length; i++) {
            // dimension columns keep their position, summary columns go through offset past the dimensions
            if (i < dimensionSize) {
                allOffSet[i] = i;
            } else {
                allOffSet[i] = offset[i - dimensionSize] + dimensionSize;
            }
        }
        return allOffSet;
    }
}
