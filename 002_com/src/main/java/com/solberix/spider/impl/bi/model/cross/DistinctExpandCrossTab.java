/*
 * Wraps a CrossTab so its trees are seen through TierExpandDataModelTree with the given x and y
 * dimension sizes, and its origin data model through a ColOffsetDataModel column map. Summaries
 * come unchanged from the wrapped tab, and each getXTree or getYTree call builds a new wrapper.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.spider.impl.tree.model.array.TierExpandDataModelTree;

public class DistinctExpandCrossTab implements CrossTab {
    private CrossTab crossTab;
    private int xDimensionSize;
    private int yDimensionSize;

    private DistinctExpandCrossTab(CrossTab crossTab, int xDimensionSize, int yDimensionSize) {
        this.crossTab = crossTab;
        this.xDimensionSize = xDimensionSize;
        this.yDimensionSize = yDimensionSize;
    }

    @Override
    public double getSummary(int summaryIndex, DataModelTree xTree, DataModelTree yTree) {
        return crossTab.getSummary(summaryIndex, xTree, yTree);
    }

    @Override
    public DataModelTree getXTree() {
        return new TierExpandDataModelTree(crossTab.getXTree(), xDimensionSize);
    }

    @Override
    public DataModelTree getYTree() {
        return new TierExpandDataModelTree(crossTab.getYTree(), yDimensionSize);
    }

    /**
     * Does nothing; the wrapped tab is not flushed from here.
     */
    @Override
    public void flush() {

    }

    @Override
    public DataModel getOriginDataModel() {
        DataModel originDataModel = crossTab.getOriginDataModel();
        int[] offset = createOffset();
        return ColOffsetDataModel.create(originDataModel, offset);
    }

    /**
     * Builds the column map for ColOffsetDataModel. The first xDimensionSize + yDimensionSize
     * entries map to themselves, and summary entries get expandDimensionSize plus the summary's index.
     */
    private int[] createOffset() {
        // For xDimensionSize 1, yDimensionSize 1, two summaries and an origin model of 5 columns,
        // expandDimensionSize is 3 and the result is {0,1,3,4}.
        int dimensionSize = xDimensionSize + yDimensionSize;
        int summarySize = crossTab.getXTree().getSummarySize();
        // Columns of the wrapped origin model before its summaries are counted as dimensions, so
        // summary j maps to columnSize - summarySize + j, which is one of the model's last
        // summarySize columns.
        int expandDimensionSize = crossTab.getOriginDataModel().getColumnSize() - summarySize;
        int[] offset = new int[dimensionSize + summarySize];
        for (int i = 0; i < offset.length; i++) {
            if (i < dimensionSize) {
                offset[i] = i;
            } else if (isSummary(i, dimensionSize)) {
                offset[i] = expandDimensionSize + (i - dimensionSize);
            }
        }
        return offset;
    }

    /**
     * Receives the dimension count, so inside createOffset it is true for every index the first
     * branch skips, and every entry gets set.
     */
    private boolean isSummary(int index, int expandDimensionSize) {
        return index >= expandDimensionSize;
    }

    public static DistinctExpandCrossTab create(CrossTab crossTab, int xDimensionSize, int yDimensionSize) {
        return new DistinctExpandCrossTab(crossTab, xDimensionSize, yDimensionSize);
    }

}
