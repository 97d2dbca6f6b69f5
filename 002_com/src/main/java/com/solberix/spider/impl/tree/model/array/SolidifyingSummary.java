/*
 * A Summary whose numbers are looked up in a SummaryContainer rather than computed from rows. A
 * tree position (col, pos) is turned into a TreeGroupInfo key built from dimension values of the
 * data-model row that backs that position.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.model.SummaryContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class SolidifyingSummary extends AbstractTableCalSummary {

    private SummaryContainer<TreeGroupInfo> summaryContainer;

    public SolidifyingSummary(TreeArrayInfo treeArrayInfo, SummaryContainer<TreeGroupInfo> summaryContainer) {
        this.treeArrayInfo = treeArrayInfo;
        this.summaryContainer = summaryContainer;
    }

    /**
     * Nothing to prepare, because all values already sit in the container.
     */
    @Override
    public void init() {

    }

    @Override
    public double getSummary(int col, int pos) {
        return summaryContainer.getSummary(getTreeGroupInfoByPosition(col, pos));
    }

    /**
     * The key holds the values of columns 0 to col-1 of the backing row; for example, col 2 gives
     * the values in columns 0 and 1. A negative row gives an empty key.
     */
    private TreeGroupInfo getTreeGroupInfoByPosition(int col, int pos) {
        int row = getRowCountInDataModel(col, pos);
        if (row < 0) {
            return new TreeGroupInfo(new ArrayList<>());
        }
        DataModel dataModel = this.treeArrayInfo.getDataModel();
        List<Object> objects = IntStream.range(0, col).mapToObj(column -> dataModel.getObject(row, column)).collect(Collectors.toList());
        return new TreeGroupInfo(objects);
    }

    /**
     * Maps the tree position to its info index and then to a data-model row number.
     */
    private int getRowCountInDataModel(int col, int pos) {
        int myInfoIndex = treeArrayInfo.getInfoIndex(col, pos);
        return treeArrayInfo.getValueInfo(col, myInfoIndex);
    }

    /**
     * Calling this always throws UnsupportedOperationException.
     */
    @Override
    public double getShowSummary(int col, int pos) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void flush() {

    }
}
